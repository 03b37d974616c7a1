package com.BELDEREX.RuSmeta.Data;

/**
 * A work priced as a percentage of the outlay's regular works. The count is the percentage and
 * the cost is the total it applies to, so cost 2000 and count 10 give a sum of 200.
 */
public class ProcentWork {
	private int number;
	private String name;
	private double count;
	private double cost;

	public void setNumber(int number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Appends to the name, as the footnote marker "*" does.
	 */
	public void addToName(String text) {
		this.name = name + text;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	public double getSum() {
		return cost * count / 100;
	}
}
