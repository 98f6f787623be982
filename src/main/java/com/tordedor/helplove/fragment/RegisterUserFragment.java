/*
 * Registration form that takes a phone login name, an ID card number and a password entered twice,
 * plus agreement to the terms. On the register button the trimmed fields are checked in a fixed
 * order by isCheckEditUnNull; only when all pass, and no request is already running,
 * request_contrbutor_restPwd posts them on a worker thread. The worker builds a Contributor and
 * reports through handler with a code; on success handleMessage passes that Contributor in a
 * Bundle to RegisterValidFragemnt and shows it over this form. isAllowClick is cleared before the
 * request and set again after every handled message, so only one request runs at a time.
 */
package com.tordedor.helplove.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.UserTreatyActivity;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.util.IDCardValidate;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.PhoneInfoUtil;
import com.tordedor.helplove.util.SmsUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * 注册
 */
public class RegisterUserFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Number read from the device, used only to prefill the login name field.
	 */
	private String phoneNumber;
	private EditText edt_loginName, edt_idCard, edt_pw, edt_pwt;
	private Button btn_register;
	private TextView txt_treaty;
	private CheckBox cbox_treaty;
	/**
	 * Values copied from the fields on each register click; the worker thread reads them when it
	 * builds the Contributor.
	 */
	private String str_pw2, str_user, str_IdCard;
	private String str_pw;
	private String str_loginName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_register_user, container, false);
		getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (getActivity().getWindow().getAttributes().softInputMode == LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		// 初始化标题
		initTitleBar(contentView);
				// 初始化页面内容
		initPageContent(contentView);
		return contentView;
	}
	private void initTitleBar(View view) {
		((TextView) view.findViewById(R.id.txt_title)).setText("用户注册");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}

	/**
	 * 初始化页面内容
	 *
	 * @param view
	 */
	private void initPageContent(View view) {
		try {
			btn_register = (Button) view.findViewById(R.id.btn_register_regist);
			btn_register.setOnClickListener(this);
			edt_loginName = (EditText) view.findViewById(R.id.edt_register_loginName);
			edt_idCard = (EditText) view.findViewById(R.id.edt_register_idCard);
			edt_pw = (EditText) view.findViewById(R.id.edt_register_pw);
			edt_pwt = (EditText) view.findViewById(R.id.edt_register_pwt);
			edtEditorAction(edt_loginName);
			edtEditorAction(edt_idCard);
			txt_treaty = (TextView) view.findViewById(R.id.txt_register_treaty);
			// The label is built as HTML: a black lead-in followed by an underlined, blue terms
			// link.
			String rTread = "<font color='#000000'>我已阅读并同意</font>";
			String rTreaty = "<font color='#4096DB'>" + "《<u>注册协议</u>》" + "</font>";
			txt_treaty.setText(Html.fromHtml(rTread + rTreaty));

			txt_treaty.setOnClickListener(this);

			PhoneInfoUtil phoneInfo = new PhoneInfoUtil(getActivity());
			phoneNumber = phoneInfo.getNativePhoneNumber();
			// Prefills only when the number is exactly 11 characters; otherwise the field is left
			// for the user.
			if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
				edt_loginName.setText(phoneNumber);
			}

			cbox_treaty = (CheckBox) view.findViewById(R.id.cbox_register_treaty);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().finish();
			break;
		case R.id.txt_register_treaty:
			Intent intent = new Intent(getActivity(), UserTreatyActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_register_regist:
			// Fields are read and trimmed on every click, so a value with only spaces counts as
			// empty in validation.
			str_IdCard = edt_idCard.getText().toString().trim();
			str_pw = edt_pw.getText().toString().trim();
			str_pw2 = edt_pwt.getText().toString().trim();
			str_loginName = edt_loginName.getText().toString().trim();

			try {
				if (isCheckEditUnNull()) {
					 // Ignores taps while a request is running, since isAllowClick is false until
					 // handleMessage ends.
					 if(isAllowClick){
						 request_contrbutor_restPwd(1);
					 }
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	// 隐藏键盘
	@Override
	public void onStop() {
		// Hides the keyboard for each of the four fields' windows before the fragment stops.
		InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_idCard.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edt_loginName.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edt_pw.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(edt_pwt.getWindowToken(), 0);
		super.onStop();
	}

	/**
	 * Written on the worker thread and read in handleMessage on success, where it is put into the
	 * Bundle for the next screen.
	 */
	Contributor registContributor;

	/**
	 * The only call, from onClick, passes 1, which is set as the Contributor's gender.
	 */
	private void request_contrbutor_restPwd(final Integer gender) {
		if (!NetStateUtils.isAvilable(getActivity())) {
			return;
		}

		// Cleared here and set back to true at the end of handleMessage, whatever the outcome.
		isAllowClick = false;
		showProgressDialog("正在获取验证码,请稍后! ");

		new Thread(new Runnable() {
			public void run() {
				registContributor = new Contributor();
				registContributor.setLoginName(str_loginName);
				registContributor.setLickName(str_user);
				registContributor.setCardNo(str_IdCard);
				registContributor.setGender(gender);
				registContributor.setMobile("");
				registContributor.setPassword(str_pw + "");
				// 将对象转换成json格式的字符串
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("jsonData", encoder(registContributor));
				// 执行网络请求，请求注册
				try {
					// Posts the Contributor as jsonData to the name and ID card check endpoint.
					String result = requestByPost(Constant.BASE_URL + "contributor_validateNameAndCardNo.action",
							param);
					// An empty reply sends -301, which has no case of its own and ends in the
					// default branch with a generic network message.
					if ((result == null) || ("".equals(result))) { // 服务器错误
						handler.sendEmptyMessage(-301);
					} else {
						// 获得服务器返回的数据，将此服务器返回的json格式的字符串，转换成json对象，并将此对象解析出来
						ResponseContributorDTO responseUserDTO = decoder(result, ResponseContributorDTO.class);
						// 发送消息
						Message mes = new Message();
						// On success the whole DTO goes with code 100; on failure only the
						// server's message string goes with code 200.
						if (responseUserDTO.isSuccess()) {
							mes.what = 100;
							mes.obj = responseUserDTO;
						} else {
							mes.what = 200;
							mes.obj = responseUserDTO.getMessage();
						}

						handler.sendMessage(mes);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in the request or in decoding is reported as -300.
					handler.sendEmptyMessage(-300); // 没有网络
				}
			}
		}).start();
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case -300:
			showMsg("网络故障,请稍后!");
			break;
		case 100:
			// Checks the payload type, so a 100 without a ResponseContributorDTO only shows a
			// network error.
			if (msg.obj instanceof ResponseContributorDTO) {
				showMsg("请注意查收验证码");
				Bundle bundle = new Bundle();
				bundle.putSerializable("registContributor", registContributor);
				RegisterValidFragemnt fragmentVc = new RegisterValidFragemnt();
				fragmentVc.setArguments(bundle);
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ftrans = fm.beginTransaction();
				ftrans.add(R.id.register_layoutfm, fragmentVc, fragmentVc.getClass().getName());
				// add plus hide keeps this form and its typed values under the verification
				// screen, and the back stack entry lets Back show it again.
				ftrans.hide(this);
				ftrans.addToBackStack(fragmentVc.getClass().getName());
				ftrans.commit();
			} else {
				showMsg("网络异常！！");
			}
			break;
		case 200:
			// Shows the server's failure text; a null message falls back to a generic
			// "registration failed".
			if (msg.obj != null) {
				showMsg("" + msg.obj.toString());
			} else {
				showMsg(" 注册失败 ! ");
			}
			break;
		default:
			showMsg("网络异常,请稍后再试!");
			break;
		}
		// Runs for every code, so the progress dialog shown before the request is always closed
		// and clicks are allowed again.
		super.dissmissProgressDialog(); // 将进度条隐藏掉
		isAllowClick = true;
	}

	private boolean isAllowClick = true;

	/**
	 * Checks the fields in order and stops at the first failure, showing one message and returning
	 * false; it returns true only when every check passes. For example, an empty password with a
	 * valid phone and ID card shows "enter password" and the confirmation is never checked.
	 */
	private boolean isCheckEditUnNull() throws Exception {
		if (TextUtils.isEmpty(str_loginName)) {
			edt_loginName.requestFocus();
			setTextError(edt_loginName, "登录名不能为空!");
		} else if (!SmsUtils.isMobileNO(str_loginName)) {
			showMsg("登陆手机号错误！");
		} else if (TextUtils.isEmpty(str_IdCard)) {
			showMsg("请输入身份证号码!");
		} else if (!"success".equals(IDCardValidate.IDCardValidate(str_IdCard))) {
			edt_idCard.requestFocus();
			setTextError(edt_idCard, "身份证号有误请验证!");
		} else if (TextUtils.isEmpty(str_pw)) {
			showMsg("请输入密码");
		} else if (TextUtils.isEmpty(str_pw2)) {
			showMsg("请输入确认密码");
		} else if (!str_pw2.equals(str_pw)) {
			showMsg("请输入确认密码");
		} else if (!cbox_treaty.isChecked()) {
			super.showMsg("请阅读注册协议!");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * 显示错误红色信息
	 *
	 * @param editText
	 * @param errorMsg
	 */
	private void setTextError(TextView editText, String errorMsg) {
		// Focuses the field, then sets its error text in red through HTML.
		editText.requestFocus();
        editText.setError(Html.fromHtml("<font color='red'>" + errorMsg + "</font>"));
	}

	private void edtEditorAction(EditText editText) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 软键盘的动作键不带按键事件
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				// Returning false leaves the editor action to the default handling.
				return false;
			}
		});
	}

}
