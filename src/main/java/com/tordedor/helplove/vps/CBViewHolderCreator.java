package com.tordedor.helplove.vps;

/**
 * 为 ConvenientBanner 创建页面的 Holder，每页一个。
 */
public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
