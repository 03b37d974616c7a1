/*
 * Groups the formulas attached to one parameter of a work, together with its id, key_mw, units and
 * name.
 */
package com.BELDEREX.RuSmeta.Data;

import java.util.List;

public class MaterialParam {
	private int id_;
	private int key_mw;
	private String units;
	private String name;
	/**
	 * Null until setFormulas is called; Work.getFormulas and Work.getMaterialsCost iterate it and
	 * need it set.
	 */
	private List<Formula> formulas;			
	
	
	public int getId_() {
		return id_;
	}
	public void setId_(int id_) {
		this.id_ = id_;
	}
	public int getKey_mw() {
		return key_mw;
	}
	public void setKey_mw(int key_mw) {
		this.key_mw = key_mw;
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
	public void setFormulas(List<Formula> formulas) {
		this.formulas = formulas;
	}
	public List<Formula> getFormulas() {
		return formulas;
	}	

}
