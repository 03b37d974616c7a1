/*
 * Describes one formula string with units, name and rounding step, plus the CostMaterial lines it
 * drives; evaluating it also writes a recommended count into each of those materials.
 */
package com.BELDEREX.RuSmeta.Data;

import com.BELDEREX.RuSmeta.Utils.PPN;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class Formula {
	int id_;
	String formula;
	int key_param;
	String units;
	String name;
	List<CostMaterial> materialsCost;
	double round_to;
	
		
	public String getFormula() {
		return formula;
	}
	public void setFormula(String formula) {
		this.formula = formula;
	}
	public int getId_() {
		return id_;
	}
	public void setId_(int id_) {
		this.id_ = id_;
	}
	public int getKey_param() {
		return key_param;
	}
	public void setKey_param(int key_param) {
		this.key_param = key_param;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Every material gets the same recommended count: result divided by round_to, rounded away
	 * from zero to an integer, e.g. 10.2 / 2.5 = 4.08 becomes 5, while the unrounded result is
	 * returned. materialsCost must be set first, and a zero round_to gives an infinite or NaN
	 * quotient that the BigDecimal constructor rejects.
	 */
	public double getvalueFromFormula(double x, double y){
		double result;
		result = PPN.eval(formula, x, y);
		for(int i=0;i<materialsCost.size();i++){
			materialsCost.get(i).setRecommendedCount(
					new BigDecimal((result)/getRound_to()).
					setScale(0, RoundingMode.UP).intValue());
		}
		return result;
	}
	public double getRound_to() {
		return round_to;
	}
	public void setRound_to(double round_to) {
		this.round_to = round_to;
	}
	public List<CostMaterial> getMaterialsCost() {
		return materialsCost;
	}
	public void setMaterialsCost(List<CostMaterial> materialsCost) {
		this.materialsCost = materialsCost;
	}
}
