package com.tordedor.helplove.entity;

/**
 * 版本更新信息: flag true when a newer version exists; size is the exact APK byte count.
 */
public class UpdateVersion {
	private boolean flag;
	private long size;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}
}
