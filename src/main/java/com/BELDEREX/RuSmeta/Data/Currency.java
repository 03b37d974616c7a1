package com.BELDEREX.RuSmeta.Data;

/**
 * A currency with its exchange rate: prices are shown divided by the rate.
 */
public class Currency {
	private int id;
	private String name;
	private double exchangeRates;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getExchangeRates() {
		return exchangeRates;
	}
	public void setExchangeRates(double exchangeRates) {
		this.exchangeRates = exchangeRates;
	}
}
