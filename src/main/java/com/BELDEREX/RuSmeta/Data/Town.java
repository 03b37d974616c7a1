package com.BELDEREX.RuSmeta.Data;

/**
 * A town (region) that prices are kept for.
 */
public class Town {
	private int id_;
	private String name;

	public Town(int id_, String name) {
		this.id_ = id_;
		this.name = name;
	}

	public int getId_() {
		return id_;
	}
	public String getName() {
		return name;
	}
}
