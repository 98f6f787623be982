/*
 * Lets a donor leave a message explaining a withdrawn donation and submits it to the server.
 * onAttach reads the donation identifiers from the "donateCancel" argument. The send button trims
 * the text, requires at least 5 characters and asks for confirmation in a dialog before
 * requestRegretMsg posts on a worker thread. Results come back as Messages to the inherited
 * handler. handleMessage shows the server message and, on success, sets
 * HelpLoveAction.donateCancelOk and finishes the activity. A second request method posts to
 * another endpoint and reports under code 300.
 */
package com.tordedor.helplove.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestRegretToDonateDTO;
import com.tordedor.helplove.dto.ResponseRegretToDonateDTO;
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.entity.user.RegretMsg;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * 捐助取消
 */
public  class DonateCancelFragment extends BaseFragment implements View.OnClickListener{

	private String rqloveNo;
	private String rqReciId;
	public static boolean removeOk =false;
	private EditText msgContent;
	/**
	 * Filled from the edit text on the send click and read later by the worker thread in
	 * requestRegretMsg.
	 */
	private String msgCancel;
	private Integer rqPhId;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any exception here, such as missing arguments, is caught and printed; the fields then
		// stay null and later requests carry null values.
		try {
			DonateLove dl = (DonateLove) this.getArguments().getSerializable("donateCancel");
			rqloveNo = dl.getLoveNo();
			rqReciId = dl.getRecipientId();
			rqPhId=dl.getPhId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// 设置布局的内容。
		View view = inflater.inflate(R.layout.fragment_donate_cancel, container,false);
		initTitleBar(view);
		initPageContent(view);
		return view;
	}
	
	/**
	 * 设置标题栏
	 */
	private void initTitleBar(View view) {
		TextView txt_title =  (TextView) view.findViewById(R.id.txt_title);
		txt_title.setText("悔捐留言");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	/**
	 * 页面内容
	 */
	private void initPageContent(View view) {
		msgContent=(EditText)view.findViewById(R.id.donateCancel_edt);
		Button msg_btn = (Button) view.findViewById(R.id.donateCancel_btn);
		msg_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		//隐藏软键盘
		InputMethodManager imm=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(msgContent.getWindowToken() ,0);
		switch (v.getId()) {
		case R.id.btn_title_back:
			// Clears HelpLoveAction's static donateRemovId before leaving, so no pending removal
			// id survives the cancel.
			HelpLoveAction.donateRemovId=null;
			getActivity().onBackPressed();
			break;
		case R.id.donateCancel_btn:
			// Trimming happens before the length check, so "  abc  " counts as 3 characters and is
			// rejected.
			msgCancel = msgContent.getText().toString().trim();
			if (TextUtils.isEmpty(msgCancel)){
				super.showMsg("请输入留言！");
								
			}else{
				// Counts characters, not bytes; a 4-character message is refused and a 5-character
				// one goes to the confirmation dialog.
				if (msgCancel.length()<5){
					showMsg("请输入至少5个字");
								
				}else{
					showAlertDialog();
				}
				
			}
			break;
		}
	}
	/**
	 * 悔捐确认对话框
	 */
	private void showAlertDialog() {
		new SweetAlertDialog(this.getActivity(), 3)
				.setTitleText("确定悔捐?")
				.setContentText("")
				.setCancelText(" 取消 ")
				.setConfirmText(" 确定 ")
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
			            	  // The request starts only after confirmation and after this dialog
			            	  // is dismissed, so the progress dialog opens on its own.
			            	  requestRegretMsg();
			            }
	                    })
				.show();
	}
	/**
	 * 申请服务器悔捐用户助爱者动态
	 */
	private void requestRegretToDonate() {
		if(NetStateUtils.isAvilable(this.getActivity())){
		super.showProgressDialog("数据提交中,请稍后   ");
		new Thread(new Runnable() {
			public void run() {
				try {
		    		RequestRegretToDonateDTO requestDTO = new RequestRegretToDonateDTO();		
		    		requestDTO.setLoveNo(rqloveNo);
		    		// Sends only the love number and recipient id; the answer is reported under
		    		// code 300.
		    		requestDTO.setRecipientId(rqReciId);		    		
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(requestDTO));					
					String result = requestByPost(Constant.BASE_URL + "applyHelp_regretToDonate.action", params);
					if (result != null && !"".equals(result)) {
						ResponseRegretToDonateDTO responseUserDTO = decoder(result, ResponseRegretToDonateDTO.class);
						Message mess = new Message();
						mess.obj = responseUserDTO;
						mess.what = 300;
						handler.sendMessage(mess);
					}else{
						// An empty or null body becomes code 555, which handleMessage treats in
						// its default branch.
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
		}
		
	}
	/**
	 * 添加悔捐留言
	 */
	private void requestRegretMsg() {
		if(NetStateUtils.isAvilable(this.getActivity())){
		super.showProgressDialog("数据提交中,请稍后   ");
			new Thread(new Runnable() {
				public void run() {
				try {				
					RegretMsg  requestDTO = new RegretMsg();
					requestDTO.setLoveNo(rqloveNo);
					// The contributor id comes from the shared application object; phId and the
					// message text come from fields set earlier on the main thread.
					requestDTO.setContributorId(application.getContributorId());
					requestDTO.setPhId(rqPhId);
					requestDTO.setRegretmsg(msgCancel);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("jsonData", encoder(requestDTO));					
					String result = requestByPost(Constant.BASE_URL + "regretMsg_saveRegretMsg.action", params);
					if (result != null && !"".equals(result)) {						
						ResponseRegretToDonateDTO responseUserDTO = decoder(result, ResponseRegretToDonateDTO.class);
						Message mess = new Message();
						mess.obj = responseUserDTO;
						// Code 400 ties this reply to the regret-message branch of handleMessage.
						mess.what = 400;
						handler.sendMessage(mess);
					}else{
						handler.sendEmptyMessage(555);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while encoding, posting or decoding is reported as code 550.
					handler.sendEmptyMessage(550);
				}
			}
		}).start();
	}
	}	
	@Override
	protected void handleMessage(Message msg) {//处理服务器响应响应数据
		super.handleMessage(msg);
		switch (msg.what) {
		case 300:
			if (msg.obj instanceof ResponseRegretToDonateDTO) {
				ResponseRegretToDonateDTO rD = (ResponseRegretToDonateDTO) msg.obj;
				if (rD.isSuccess()) {
					// The 300 reply prefixes the server message with a success or failure label.
					showMsg("成功" + rD.getMessage());
				} else {
					showMsg("失败原因:" + rD.getMessage());
				}
			} else {
				showMsg("网络错误！！");
			}

			break;
		case 400:
			if (msg.obj instanceof ResponseRegretToDonateDTO) {
				ResponseRegretToDonateDTO rD = (ResponseRegretToDonateDTO) msg.obj;	
				// The server message is shown for both outcomes; on success the static flag is set
				// for HelpLoveAction, then the host activity is finished. A reply of another type
				// shows nothing.
				super.showMsg(rD.getMessage());				
				if (rD.isSuccess()) {
					HelpLoveAction.donateCancelOk=true;
					getActivity().finish();
				}				
			}
			break;	
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default://网络异常
			// Covers 555 and any other unexpected code.
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs after every code, so each request path closes its progress dialog.
		super.dissmissProgressDialog();
	}
}
