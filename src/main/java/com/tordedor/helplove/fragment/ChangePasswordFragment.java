/*
 * Changes the logged-in user's password once the new password has been entered twice and both
 * entries match. The login name, old password and new password are then posted to
 * contributor_updatePwd.action on a background thread. The isAllowClick flag blocks a second
 * submit while a request is in flight and is reset when any reply reaches handleMessage. On a
 * successful response the login screen is started, the application's activities are exited and the
 * contributor login flag is cleared, so the user must sign in again.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

public class ChangePasswordFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText edt_old, edt_new1, edt_new2;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating against the container with attachToRoot false gives the layout its parent's
		// layout parameters while leaving the adding of the view to the fragment machinery.
		View view = inflater.inflate(R.layout.fragment_change_pw, container,
				false);
		initTitleBar(view);
		initPageContent(view);
		return view;
	}

	private void initTitleBar(View view) {
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("修改密码");
		Button leftBtn = (Button) view.findViewById(R.id.btn_title_back);
		leftBtn.setOnClickListener(this);
	}

	private void initPageContent(View view) {

		edt_old = (EditText) view.findViewById(R.id.changePw_edt1);
		edt_new1 = (EditText) view.findViewById(R.id.changePw_edt2);
		edt_new2 = (EditText) view.findViewById(R.id.changePw_edt3);

		Button btn_true = (Button) view.findViewById(R.id.changePw_btntrue);

		btn_true.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;

		case R.id.changePw_btntrue:

			// 旧密码
			String sOld = edt_old.getText().toString().trim();
			// 新密码
			String sNe1 = edt_new1.getText().toString().trim();
			// 新密码,再次输入
			String sNe2 = edt_new2.getText().toString().trim();

			// Checks run in order: the new password must be present, then the confirmation, then
			// the two must be equal. For example, "abc" and "abd" pass the first two checks and
			// fail the last.
			if (TextUtils.isEmpty(sNe1)) {

				super.showMsg("请输入新密码!");

			} else if (TextUtils.isEmpty(sNe2)) {
				super.showMsg("请输入确认密码密码!");
			} else if (!(sNe1.equals(sNe2))) {

				super.showMsg("两次密码不一致,请牢记密码!");

			} else {

				if (isLoginUser()) {
					// This is false while a request is running, so a second tap only shows a wait
					// message.
					if (isAllowClick) {
						request_contrbutor_updatePwd(sOld, sNe2);
					} else {
						super.showMsg(" 请稍后 ");
					}

				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Set false only after the network check passes and a request starts, and set back to true in
	 * handleMessage.
	 */
	private boolean isAllowClick = true;

	/**
	 * sNe1 receives the confirmation text, which equals the first entry once onClick has compared
	 * the two.
	 */
	private void request_contrbutor_updatePwd(final String sOld,
			final String sNe1) {

		if (NetStateUtils.isAvilable(getActivity())) {
			isAllowClick = false;
			showProgressDialog("修改密码中，请稍后 ");

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						RequestContributorDTO requestDTO = new RequestContributorDTO();
						// The request identifies the user by login name and old password rather
						// than by contributor id.
						requestDTO.setLoginName(application.getLoginName());
						requestDTO.setPassword(sOld);
						requestDTO.setNewPassword(sNe1);

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));

						String result;
						result = requestByPost(Constant.BASE_URL + "contributor_updatePwd.action", params);
						// 结果为空时返回555
						if (result == null || "".equals(result)) {
							handler.sendEmptyMessage(555);
							return;
						}
						ResponseContributorDTO responseUserDTO = decoder(
								result, ResponseContributorDTO.class);
						Message mess = new Message();
						mess.obj = responseUserDTO;
						mess.what = 200;
						handler.sendMessage(mess);

					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(550);

					}
				}
			}).start();

		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Reset before the switch so that every outcome, errors included, allows another attempt.
		isAllowClick = true;
		switch (msg.what) {

		case 200:
			if (msg.obj instanceof ResponseContributorDTO) {

				ResponseContributorDTO rD = (ResponseContributorDTO) msg.obj;
				super.showMsg(rD.getMessage());
				// Only a response marked successful forces a new login; a failed one just shows
				// its message and leaves the user on this screen.
				if (rD.isSuccess()) {
					startActivity(new Intent(getActivity(), LoginActivity.class));
					application.exitActivity();
					AixinApplication.isContributorLogin = false;
				}

			}

			break;

		case 550:// 网络故障
			showMsg("网络故障,请稍后!");
			break;

		default:// 555网络异常,无法连接服务器
			showMsg("网络异常,请重试!");
			break;

		}
		dissmissProgressDialog();
	}
}
