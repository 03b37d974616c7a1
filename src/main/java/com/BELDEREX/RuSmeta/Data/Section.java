package com.BELDEREX.RuSmeta.Data;

/**
 * A named row of a list: a section, a sub-section, a unit or a material. The check flag marks
 * rows that the current outlay holds something from.
 */
public class Section {
	private int id_;
	private String name;
	private boolean check;

	public int getId_() {
		return id_;
	}
	public void setId_(int id_) {
		this.id_ = id_;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean getCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
