/*
 * Lets a logged-in contributor set their gender from a radio group. The checked button's label is
 * mapped to a number, 1 for "男" and 0 for "女", and sent with the contributor id to
 * contributor_update.action on a background thread. Results come back through the handler as 200
 * with the decoded response, 550 on an exception or 555 on an empty reply. handleMessage then
 * shows the text and closes the progress dialog.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

public class ChangeSexFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in initPageContent and read in onClick to find the checked option.
	 */
	RadioGroup rgroup = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_sex, container,
				false);
		initTitleBar(view);
		initPageContent(view);
		return view;
	}

	private void initTitleBar(View view) {

		view.findViewById(R.id.title_layout).setVisibility(View.GONE);

		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("修改性别");

		Button leftBtn = (Button) view.findViewById(R.id.btn_title_back);
		leftBtn.setOnClickListener(this);
	}

	private void initPageContent(View view) {
		Button btn_true = (Button) view.findViewById(R.id.btn_changeSex_true);
		btn_true.setOnClickListener(this);

		rgroup = (RadioGroup) view.findViewById(R.id.radioGroup_changeSe);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_changeSex_true:

			// Looks up the checked option by the id the group reports, and uses its visible label
			// to choose the value that is sent.
			RadioButton rb = (RadioButton) rgroup.findViewById(rgroup
					.getCheckedRadioButtonId());

			String sexstr = rb.getText().toString().trim();
			if (super.isLoginUser()) {
				// Labels are compared as text, so the mapping relies on the radio buttons' texts
				// matching these two strings exactly; any other label only shows a retry message.
				if (TextUtils.isEmpty(sexstr)) {
					super.showMsg(" 选择性别失败,请重新选择! ");
				} else if (sexstr.equals("男")) {
					request_contrbutor_update(1);
				} else if (sexstr.equals("女")) {
					request_contrbutor_update(0);
				} else {
					super.showMsg(" 请重新选择! ");
				}
			}
			break;
		default:
			break;
		}

	}

	private void request_contrbutor_update(final int sexI) {

		// Without a network the method returns silently and no dialog is shown.
		if (NetStateUtils.isAvilable(getActivity())) {

			showProgressDialog("性别修改中.请稍后 ");

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {

						RequestContributorDTO requestDTO = new RequestContributorDTO();
						// The numeric code chosen in onClick is sent, not the label.
						requestDTO.setGender(sexI);
						requestDTO.setContributorId(application.getContributor()
								.getContributorId());

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result;
						result = requestByPost(Constant.BASE_URL + "contributor_update.action", params);
						// Code 555 is handled by the default branch of handleMessage.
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
		switch (msg.what) {
		case 200: // 请求捐赠者成功
			if (msg.obj instanceof ResponseContributorDTO) {

				String mes = ((ResponseContributorDTO) msg.obj).getMessage();
				// Prefixing "" turns a null message into the text "null".
				showMsg("" + mes);

			}

			break;
		case 550: // 网络故障
			showMsg("网络故障,无法连接服务器!");
			break;

		default: // 555网络异常,无法连接服务器
			showMsg("网络异常,请重试! ");
			break;
		}
		// Closes the dialog for every code, including the default branch.
		dissmissProgressDialog();
	}
}
