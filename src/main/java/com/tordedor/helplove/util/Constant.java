/*
 * Holds app-wide flags, paging size, status codes, timing intervals and a broadcast action name.
 * The server base URL comes from the helplove.server system property, with a default used when it
 * is unset.
 */
package com.tordedor.helplove.util;

public class Constant {

	 /**是否打印log  */
	public static final boolean DEBUG = true;
	 /**是否已发包 */
	public static final boolean RELEASE = false;

	/** 每页加载条数 */
	public static final int page_size = 10;

	/**
	 * Paired success and failure codes, 100 and -100.
	 */
	public static final int LOAD_COMPLETE = 100;// 加载数据完成
	public static final int LOAD_FAILD = -100;// 加载数据失败

	// 服务器相关配置
	public static final String BASE_URL = System.getProperty("helplove.server", "https://app-server.example/AiXinBang_App/");

	/**问题建议反馈邮件  */
	public static final String SERVICE_EMAIL="输入邮箱地址";
	
	

	/** 发送坐标时间间隔 */
	public static final int INTERVAL = 60 * 1000;

	/** 监听登录状态时间间隔 */
	public static final int LOGINSTATE_INTERVAL = 5 * 1000;

	/** 广播发送 */
	public static final String LogState_filter = "com.miteno.tordedor.loginStateFilter";
	/**
	 * Same length as INTERVAL, written as a long: 60,000 ms.
	 */
	public static final long Sleep_OneMinute = 1000 * 60;

}
