/*
 * Lets a logged-in contributor change their nickname, showing the current one as the input's hint
 * when there is one. A non-empty trimmed entry is sent to contributor_update.action with the
 * contributor's id on a background thread. The thread answers through the handler with 200 and the
 * decoded response, 550 on any exception or 555 on an empty reply. handleMessage then shows the
 * result text and closes the progress dialog.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

public class ChangeNickNameFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText cName;

	@Override
	public void onAttach(Activity activity) {
		logger("changeNickName---onAttach");
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_nickname, null);
		initTitleBar(view);
		initPageContent(view);
		return view;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;

		case R.id.btn_changeNn_true:
			String changeName = cName.getText().toString().trim();
			// The text is already trimmed, so an entry of only spaces counts as empty and is
			// rejected here.
			if (changeName == null || "".equals(changeName)) {
				super.showMsg("请输入昵称");
			} else {
				// Input is checked before login, so an empty nickname gets its message even when
				// the user is not logged in.
				if (super.isLoginUser()) {
					request_contrbutor_update(changeName);
				}
			}
			break;

		default:
			break;
		}

	}

	private void initPageContent(View view) {

		cName = (EditText) view.findViewById(R.id.txt_changeNn_cName);

		// Without a stored contributor, the hint from the layout is left untouched.
		if (application.getContributor() != null) {

			if (TextUtils.isEmpty(application.getContributor().getLickName())) {
				// A single space replaces the hint when the stored nickname is null or empty.
				cName.setHint(" ");
			} else {
				cName.setHint(application.getContributor().getLickName());
			}

		}

		Button cTrue = (Button) view.findViewById(R.id.btn_changeNn_true);
		cTrue.setOnClickListener(this);

	}

	private void initTitleBar(View view) {

		view.findViewById(R.id.title_layout).setVisibility(View.GONE);

		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("修改昵称");

		Button leftBtn = (Button) view.findViewById(R.id.btn_title_back);
		leftBtn.setOnClickListener(this);
	}

	private void request_contrbutor_update(final String lickName) {

		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("昵称修改中,请稍后  ");

			new Thread(new Runnable() {
				public void run() {
					try {

						RequestContributorDTO requestDTO = new RequestContributorDTO();
						requestDTO.setLickName(lickName);
						// This runs on the worker thread; if no contributor is stored, the
						// exception is caught below and reported as 550.
						requestDTO.setContributorId(application.getContributor()
								.getContributorId());

						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result;
						result = requestByPost(Constant.BASE_URL + "contributor_update.action", params);
						// Code 555 has no case of its own in handleMessage and falls to its
						// default branch.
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

				((ResponseContributorDTO) msg.obj).getRows();
				String mes = ((ResponseContributorDTO) msg.obj).getMessage();
				// Prefixing "" makes a null server message appear as the text "null".
				showMsg(""+mes);

			}

			break;

		case 550: // 网络故障
			showMsg("网络故障,无法连接服务器!");
			break;

		default: // 555网络异常,无法连接服务器
			showMsg("网络异常,无法连接服务器!");
			break;
		}
		// This is reached for every code, so the dialog opened in request_contrbutor_update closes
		// on success and failure alike.
		dissmissProgressDialog();
	}

}
