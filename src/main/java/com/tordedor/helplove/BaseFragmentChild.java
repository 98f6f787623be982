/*
 * Base for child fragments with the same setup and helpers as BaseFragment, but without image
 * options or decoderT. onCreate caches the activity, the "loveHelp" preferences, arguments,
 * application and a progress dialog, and a main-thread Handler passes each message to
 * handleMessage, which closes the dialog by default. Each resume registers the fragment as the
 * application's current child fragment, onBackClick pops the activity's back stack, and
 * isLoginUser reports whether a contributor is logged in, offering a login prompt otherwise.
 */
package com.tordedor.helplove;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.HttpUtils;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class BaseFragmentChild extends Fragment {

	protected Handler handler;
	protected FragmentActivity mActivity;
	protected Bundle transeferArgs;

	protected AixinApplication application;

	protected SharedPreferences preferences;
	private ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run after attach; helpers called before onCreate see null fields.
		mActivity = getActivity();

		preferences = mActivity.getSharedPreferences("loveHelp",
				Context.MODE_PRIVATE);

		transeferArgs = getArguments();

		application = (AixinApplication) mActivity.getApplication();
		progressDialog = new ProgressDialog(getActivity());

		// onCreate runs on the main thread, so worker threads can send messages here and have
		// handleMessage run on the main thread.
		handler = new Handler() {

			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				BaseFragmentChild.this.handleMessage(msg);
			}
		};

	}

	@Override
	public void onResume() {

		super.onResume();
		// Registers as the current child fragment, not the current fragment, each time it resumes.
		application.setCurrentChildFragment(this);
	}

	protected void onBackClick(View v) {

		Log.v("VV", "====" + this.getClass().getName());
		// Pops the top entry of the activity's support back stack, which is not this fragment
		// unless it was the last one pushed; the log records which subclass handled the click.
		mActivity.getSupportFragmentManager().popBackStack();

	}

	protected void handleMessage(Message msg) {
		dissmissProgressDialog();
	}

	protected void showMsg(String msg) {

		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showProgressDialog() {

		// A dialog already on screen keeps its message, and dismissal only happens while it is
		// showing.
		if (progressDialog != null && !progressDialog.isShowing()) {

			progressDialog.setMessage("数据加载中,请稍后! ");
			progressDialog.show();
		}
	}

	protected void showProgressDialog(String msg) {

		if (progressDialog != null && !progressDialog.isShowing()) {

			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	protected void dissmissProgressDialog() {

		if (progressDialog != null && progressDialog.isShowing()) {

			progressDialog.dismiss();
		}

	}

	/**
	 * HttpPost请求将键值对参数传送给服务器
	 * 
	 * @param url
	 * @param params
	 * @return
	 */
	protected String requestByPost(String url, HashMap<String, String> params) {
		// Takes a HashMap here rather than any Map; a failure and a null body both come back as
		// null.
		try {

			InputStream is = HttpUtils.post(url, params);
			byte[] bytes = FileUtils.stream2bytes(is);

			if (bytes != null) {

				return new String(bytes, "UTF-8");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected String requestByPost(String url, String jsonData) {

		try {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("jsonData", jsonData);
			InputStream is = HttpUtils.post(url, params);
			byte[] bytes = FileUtils.stream2bytes(is);

			if (bytes != null) {

				return new String(bytes, "UTF-8");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected <T> List<T> decoder(String json, TypeToken<List<T>> token) {
		List<T> t = null;
		if (json != null && !"".equals(json)) {
			Gson gson = (new GsonBuilder())
					.setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
			t = gson.fromJson(json, token.getType());
		}
		return t;
	}

	protected <T> T decoder(String json, Class<T> clazz) {
		T t = null;
		if (json != null && !"".equals(json)) {
			// Date fields need a space between date and time here, while the list decoder expects
			// a literal T.
			Gson gson = (new GsonBuilder())
					.setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			t = gson.fromJson(json, clazz);
		}
		return t;
	}

	/**
	 * 序列化对象
	 */
	protected <T> String encoder(T t) {
		Gson gson = new Gson();
		String jsonData = gson.toJson(t);
		return jsonData;

	}

	protected <T> T parserJson(String result, Class<T> mClassEntity) {

		try {

			// Logs the raw text first; decoder's Gson errors are caught, so null stands for empty
			// or unparseable input.
			logger("----" + result);
			if (result != null && !"".equals(result)) {

				return decoder(result, mClassEntity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	protected void logger(String msg) {
		Log.i("TT", msg);
	}

	/**
	 * 判断用户登录
	 * 
	 * @return
	 */
	protected boolean isLoginUser() {

		boolean flag = false;

		try {

			// Here the network check is inside the try, and being offline still returns false
			// without a dialog.
			if (!NetStateUtils.isAvilable(getActivity())) {
				return flag;
			}

			String hint = "";

			// True only when the static login flag is set and the contributor has a non-empty id;
			// otherwise a dialog offers to open LoginActivity and false returns without waiting
			// for the user.
			if (AixinApplication.isContributorLogin
					&& application.getContributor() != null) {

				if (TextUtils.isEmpty(application.getContributor()
						.getContributorId())) {
					hint = "用户断开连接,请重新登陆";
					flag = false;
				} else {
					flag = true;
				}
			}

			if (!flag) {

				if (TextUtils.isEmpty(hint)) {
					hint = "尚未登陆\n点击确定,直接登陆。";
				}
				new SweetAlertDialog(getActivity(), 3)
						.setTitleText("是否登录?").setContentText(hint)
						.setCancelText("取消").setConfirmText("确定")
						.showCancelButton(true)
						.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {

								sDialog.dismiss();
							}
						})
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog sDialog) {

								sDialog.dismiss();
								startActivity(new Intent(getActivity(),
										LoginActivity.class));

							}
						}).show();
			}
		} catch (Exception e) {
			// Exceptions are printed and flag is returned as it stood, without the explicit reset
			// BaseFragment does.
			e.printStackTrace();
		}

		return flag;

	}

}
