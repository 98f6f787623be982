/*
 * Shows a local HTML service agreement from the app's assets in a WebView under a title bar, and
 * the title-bar back button closes the screen with a push-up transition.
 */
package com.tordedor.helplove.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.util.AnimationType;

public class UserTreatyActivity extends BaseActivity {
	private WebView dataWebView;
	private TextView txt_title;
	private Button img_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_treaty);
		initViews();
	}
	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("服务协议");
		
		dataWebView=(WebView) findViewById(R.id.webv_detail);
		img_back=(Button) findViewById(R.id.btn_title_back);
		img_back.setOnClickListener(listener);
		
		WebSettings webSettings = dataWebView.getSettings();
		
        // The WebView keeps nothing typed into the page for later autofill.
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        
		// JavaScript is on so the asset page's scripts can run, and the matching lint warning is
		// suppressed on initViews.
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setSupportZoom(false);
		dataWebView.setWebChromeClient(new WebChromeClient());
		dataWebView.setWebViewClient(new MyWebViewClient());
		dataWebView.loadUrl("file:///android_asset/UserTreaty.html");
	}
	private View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			UserTreatyActivity.this.finish();
			// Runs right after finish, so the transition applies to this screen closing.
			overridePendingTransition(AnimationType.PUSHUP);
		}
	};
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every link loads into this same WebView and true is returned, so navigation never
			// goes to another app.
			view.loadUrl(url);

			return true;
		}
	}
}
