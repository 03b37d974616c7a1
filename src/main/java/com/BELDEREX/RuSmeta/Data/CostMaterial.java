/*
 * Holds one material line of an estimate: name, unit cost, chosen and recommended counts, and a
 * selection flag tied to the necessary flag.
 */
package com.BELDEREX.RuSmeta.Data;

public class CostMaterial {
	private int id_;
	private boolean necessary;
	public  String  name_material;
	private double count;
	private double recommendedCount;
	private double cost;	
	private int key_main_formula;	
	/**
	 * Starts unselected; once set, only setCheck can clear it again.
	 */
	private boolean check = false;
	
	public int getId_() {
		return id_;
	}
	public void setId_(int id_) {
		this.id_ = id_;
	}
	public double getRecommendedCount() {
		return recommendedCount;
	}
	public void setRecommendedCount(double recommendedCount) {
		this.recommendedCount = recommendedCount;
	}
	public double getCost() {
		return cost;
	}
	public void setCost(double cost) {
		this.cost = cost;
	}
	
	/**
	 * Computed on each call from cost and count, e.g. cost 150 and count 2.5 give 375;
	 * recommendedCount plays no part.
	 */
	public double getSum(){
		return cost*count;
	}
	public int getKey_main_formula() {
		return key_main_formula;
	}
	public void setKey_main_formula(int key_main_formula) {
		this.key_main_formula = key_main_formula;
	}
	public double getCount() {
		return count;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public String getName_material() {
		return name_material;
	}
	public void setName_material(String name_material) {
		this.name_material = name_material;
	}
	public boolean getNecessary() {
		return necessary;
	}
	public void setNecessary(boolean necessary) {
		this.necessary = necessary;
		// Marking a material necessary also selects it; clearing necessary leaves check as it was.
		if (necessary){
			check = true;
		}
	}
	public boolean getCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
