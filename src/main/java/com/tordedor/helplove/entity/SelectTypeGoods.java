/*
 * Holds one option of a goods-type drop-down: a selected flag, the type id, its index, a top flag
 * and a display name. All fields are primitives or a String, so a new instance starts unselected,
 * with 0 in every number and a null name.
 */
package com.tordedor.helplove.entity;

/**
 * 选择商品类型下拉框
 * 
 *
 */
public class SelectTypeGoods{
	private boolean goodsSelect;
	private int itId;
	private int itIndex;
	private int isTop;
	private String itName;
	
	public boolean isGoodsSelect() {
		return goodsSelect;
	}
	public void setGoodsSelect(boolean goodsSelect) {
		this.goodsSelect = goodsSelect;
	}
	public int getItId() {
		return itId;
	}
	public void setItId(int itId) {
		this.itId = itId;
	}
	public int getItIndex() {
		return itIndex;
	}
	public void setItIndex(int itIndex) {
		this.itIndex = itIndex;
	}
	public int getIsTop() {
		return isTop;
	}
	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}
	public String getItName() {
		return itName;
	}
	public void setItName(String itName) {
		this.itName = itName;
	}
}
