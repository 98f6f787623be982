/*
 * Lets a logged-in contributor replace their address using five fields: province, city, county,
 * township and village. The fields are checked for emptiness in that order and joined into one
 * string. The joined string goes to contributor_update.action on a new background thread, together
 * with the current contributor's id. That thread does not touch views. It reports back through the
 * handler with code 200 and the decoded response, 550 on any exception or 555 on an empty reply.
 * handleMessage then shows the matching text and closes the progress dialog opened before the
 * request.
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

public class ChangeAddressFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * These fields are bound in initPageContent during onCreateView and read in onClick, so they
	 * are only usable once the view has been created.
	 */
	private EditText edt_adress1, edt_adress2, edt_adress3, edt_adress4,
			edt_adress5;

	@Override
	public void onAttach(Activity activity) {
	     super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_address, null);
		initTitleBar(view);
		initPageContent(view);
		return view;
	}

	private void initTitleBar(View view) {

		// The whole title layout is hidden, so the title text and back button set up below are not
		// shown on this screen, though the back listener is still registered.
		view.findViewById(R.id.title_layout).setVisibility(View.GONE);

		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("修改地址");

		Button leftBtn = (Button) view.findViewById(R.id.btn_title_back);
		leftBtn.setOnClickListener(this);
	}

	private void initPageContent(View view) {

		edt_adress1 = (EditText) view.findViewById(R.id.changeAdr_edt_vi1);
		edt_adress2 = (EditText) view.findViewById(R.id.changeAdr_edt_vi2);
		edt_adress3 = (EditText) view.findViewById(R.id.changeAdr_edt_vi3);
		edt_adress4 = (EditText) view.findViewById(R.id.changeAdr_edt_vi4);
		edt_adress5 = (EditText) view.findViewById(R.id.changeAdr_edt_vi5);

		Button btn_true = (Button) view.findViewById(R.id.btn_changeAdr_true);

		btn_true.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		case R.id.btn_changeAdr_true:

			String adr1 = edt_adress1.getText().toString().trim();
			String adr2 = edt_adress2.getText().toString().trim();
			String adr3 = edt_adress3.getText().toString().trim();
			String adr4 = edt_adress4.getText().toString().trim();
			String adr5 = edt_adress5.getText().toString().trim();
			
			if(super.isLoginUser()){
			
			// Only the first empty field is reported, and the break leaves the switch, so no
			// request is sent until all five fields hold text after trimming.
			if(TextUtils.isEmpty(adr1)){
				showMsg("请填写省份！");
				break;
			}else if(TextUtils.isEmpty(adr2)){
				showMsg("请填写所在市区！");
				break;
			}else if(TextUtils.isEmpty(adr3)){
				showMsg("请填写所在县！");
				break;
			}else if(TextUtils.isEmpty(adr4)){
				showMsg("请填写所在乡！");
				break;
			}else if(TextUtils.isEmpty(adr5)){
				showMsg("请填写所在村！");
				break;
			}else{
				//修改地址
				String adress = adr1+adr2+adr3+adr4+adr5;
				request_contrbutor_update(adress);
			}
			break;
		}

	}
	}
	
	
	private void request_contrbutor_update(final String sAdr) {

		// With no network the method returns without a message or dialog; otherwise the dialog
		// stays open until handleMessage dismisses it.
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("地址修改中,请稍后  ");

			new Thread(new Runnable() {
				public void run() {
					try {
						
						RequestContributorDTO requestDTO = new RequestContributorDTO();
						requestDTO.setAddress(sAdr);
						requestDTO.setContributorId(application.getContributor().getContributorId());
						
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result;
						result = requestByPost(Constant.BASE_URL + "contributor_update.action", params);
						// A null or empty reply is reported as 555, which handleMessage handles in
						// its default branch.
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
				// Concatenating with "" turns a null server message into the text "null" rather
				// than passing null to showMsg.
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
		// This runs after every code, so the progress dialog closes whether the update succeeded
		// or failed.
		dissmissProgressDialog();
	}
	
}
