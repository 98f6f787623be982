/*
 * Shows where a donation is in transit: a header line built from the logistics record left in
 * PublishLoveDetailActivity's static field, or from a donation number passed in the intent, above
 * a WebView opened on a fixed tracking page with JavaScript enabled. onCreate must copy the static
 * record before initPageContent runs, because the header text is chosen from it.
 */
package com.tordedor.helplove.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.entity.OgisticsInfo;

/**
 * @description 爱心在路上
 * 
 */
public class OnRoadWebActivity extends BaseActivity implements android.view.View.OnClickListener {
	
	private WebView webView;
	private TextView txtLoveno;
	private String donateLoveno;
	private OgisticsInfo ogist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_onroadweb);
		// The static record is read once here, so a later change to it does not update this
		// screen.
		if(PublishLoveDetailActivity.ogist!=null){
			ogist=PublishLoveDetailActivity.ogist;
		}

		initGetIntent();
		initTitleBar();
		initPageContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			super.finish();
			break;
		default:
			break;
		}
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity at once, so pages opened inside the WebView are not
		// stepped back through.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * With no extras the donation number stays null, and the header shows the failure text unless
	 * a logistics record exists.
	 */
	private void initGetIntent() {
		 Bundle bundle = getIntent().getExtras();
		 if(bundle!=null){
			 donateLoveno=bundle.getString("donateLoveno");
		 }
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initPageContent() {

		txtLoveno = (TextView) findViewById(R.id.roadWeb_loveNo);
		
		// A logistics record takes priority over the intent's donation number. With an empty
		// number, the address label is always printed, blank or filled; with a number, the address
		// label appears only when an address exists.
		if(ogist!=null){
			if(TextUtils.isEmpty(ogist.getOgisticsNo())){//单号为空
				if(TextUtils.isEmpty(ogist.getOgisticsAddress())){
					txtLoveno.setText("快递单号:"+"\n"+"快递地址:");
				}else{
					txtLoveno.setText("快递单号:"+"\n"+"快递地址:"+ogist.getOgisticsAddress());
				}
			}else{
				if(TextUtils.isEmpty(ogist.getOgisticsAddress())){//单号不为空 地址为空
					txtLoveno.setText("快递单号:"+ogist.getOgisticsNo());
				}else{//单号和地址都不为空
					txtLoveno.setText("快递单号:"+ogist.getOgisticsNo()+"\n"+"快递地址:"+ogist.getOgisticsAddress());
				}
			}
		}else{
			if(!TextUtils.isEmpty(donateLoveno)){
				txtLoveno.setText("爱心单号:" + donateLoveno);
			}else{
				txtLoveno.setText("爱心单号获取失败");
			}
		}
		webView = (WebView) findViewById(R.id.web_webview);
		// 设置webView.可以执行JavaScript脚本
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl("http://www.kuaidi100.com/");
		//覆盖webView默认使用第三方或系统默认浏览器打开网页的方式,而不跳入新页面

		webView.setWebViewClient(new WebViewClient() {
			
			// Loading the URL into the same view and returning true keeps link clicks inside this
			// WebView instead of handing them to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	private void initTitleBar() {

		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("爱心在路上");

		Button back = (Button) findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
}
