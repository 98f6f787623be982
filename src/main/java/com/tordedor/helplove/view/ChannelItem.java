package com.tordedor.helplove.view;

/**
 * 在分类表格间移动的条目（只作 SelectRegionFragment.MoveAnim 的参数类型）。
 */
public class ChannelItem {
}
