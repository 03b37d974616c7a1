/*
 * Holds one priced work item: unit cost, count, an optional fixed sum and a tree of MaterialParam
 * objects, each owning Formula objects that own CostMaterial lines. getMaterialsCost and
 * getFormulas flatten that tree into fresh lists whose elements are the same shared objects, so
 * edits to them change the tree.
 */
package com.BELDEREX.RuSmeta.Data;

import java.util.ArrayList;
import java.util.List;

public class Work {
	
	private int workID;
	private int unitID;
	private int keyFormula;
	
	private String name;
	private String units;
	private String advice;
	private double cost;
	/**
	 * -1 is a sentinel read by getSum; any other value, including 0, overrides cost times count.
	 */
	private double sum = -1;	
	private double count = 0;
	private int workSectionID;
	private double valueX = 0;
	private double valueY = 0;
	private int materialID;	
	List<MaterialParam> material_params;
	
	
	public void setAdvice(String advice) {
		this.advice = advice;		
	}

	public void setName(String name) {
		this.name = name;		
	}	

	public void setUnitID(int unitID) {
		this.unitID = unitID;		
	}
	
	public int getUnitID() {
		return unitID;
	}

	public void setUnits(String units) {
		this.units = units;		
	}	

	public void setWorkID(int workID) {
		this.workID = workID;		
	}

	public void setCost(double cost) {
		this.cost = cost;		
	}	

	public String getAdvice() {
		return advice;
	}

	public double getCost() {
		return cost;
	}	
	
	public String getName() {
		return name;
	}
	
	public String getUnits() {
		return units;
	}

	public int getWorkID() {
		return workID;
	}	
	
	/**
	 * True only for a positive count; zero or negative counts read as unchecked.
	 */
	public boolean getCheck(){
		return getCount() > 0;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public double getCount() {
		return count;
	}
	
	public void setSum(double sum) {
		this.sum = sum;
	}
	
	/**
	 * Example: cost 200 and count 3 give 600 while sum is -1; after setSum(550) it returns 550,
	 * and setSum(-1) restores the computed value.
	 */
	public double getSum() {
		// -1 means no explicit sum was set
		if (sum == -1){
			return getCost()*getCount();
		}
		else{
			return sum;
		}
	}
	
	public void setWorkSectionID(int workSectionID) {
		this.workSectionID =workSectionID;		
	}
	
	public int getWorkSectionID(){
		return workSectionID;
	}
	public void setMaterial_params(List<MaterialParam> material_params) {
		this.material_params = material_params;		
	}
	public List<MaterialParam> getMaterial_params() {
		return material_params;
	}
	/**
	 * Walks params, then their formulas, in list order. material_params and every formula's
	 * materials list must be set, or the loop throws NullPointerException. An empty params list
	 * yields an empty result.
	 */
	public List<CostMaterial> getMaterialsCost(){
		List<CostMaterial> materialsCost = new ArrayList<CostMaterial>(); 		
		for(int i=0; i<material_params.size(); i++ ){
			for(int j=0; j<material_params.get(i).getFormulas().size(); j++ ){
				materialsCost.addAll(material_params.get(i).getFormulas().get(j).getMaterialsCost());
			}
		}
		return materialsCost;
	}
	public List<Formula> getFormulas(){
		List<Formula> formulas = new ArrayList<Formula>();
		for(int i=0; i<material_params.size(); i++ ){
			formulas.addAll(material_params.get(i).getFormulas());
		}
		return formulas;
	}

	public double getValueX() {
		return valueX;
	}
	
	public double getValueY() {
		return valueY;
	}
	
	public void setValueX(double valueX) {
		this.valueX = valueX;
	}
	
	public void setValueY(double valueY) {
		this.valueY = valueY;
	}
	
	public void setMaterialID(int materialID) {
		this.materialID = materialID;		
	}
	
	public int getMaterialID() {
		return materialID;
	}	
	public void setKeyFormula(int keyFormula) {
		this.keyFormula = keyFormula;		
	}
	
	public int getKeyFormula() {
		return keyFormula;
	}	
}
