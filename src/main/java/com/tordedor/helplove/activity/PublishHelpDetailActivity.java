package com.tordedor.helplove.activity;

import com.tordedor.helplove.BaseActivity;

/**
 * @description 公开求助详情页面
 * 
 */
public class PublishHelpDetailActivity extends BaseActivity{
	
}
