/*
 * Pairs an int level with the list of PublishHelp records attached to it; the class is not
 * Serializable, level defaults to 0, and publishList stays null until set.
 */
package com.tordedor.helplove.entity;

import java.util.List;

/**
 * 筹款信息列表-级别匹配组装
 * 
 *
 */
public class PublishHelpLevel {
	
	private int level;//级别
	private List<PublishHelp> publishList;//关联的发布筹款记录
	
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public List<PublishHelp> getPublishList() {
		return publishList;
	}
	public void setPublishList(List<PublishHelp> publishList) {
		this.publishList = publishList;
	}
}
