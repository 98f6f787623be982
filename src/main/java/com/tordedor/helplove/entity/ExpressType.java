/*
 * Mutable, unlike the response entities, so a chooser list can flip select on each item in place.
 */
package com.tordedor.helplove.entity;

/**
 * 快递公司（仅界面用）：名称与是否选中。
 */
public class ExpressType {
	private String name;
	private boolean select;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
