package com.tordedor.helplove.entity;

/**
 * 版本更新信息：有新版本时 flag 为 true；size 为安装包的字节数。
 */
public class UpdateVersion {
	private boolean flag;
	private long size;

	public boolean isFlag() {
		return flag;
	}

	public long getSize() {
		return size;
	}
}
