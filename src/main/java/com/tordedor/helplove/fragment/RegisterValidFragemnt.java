/*
 * Second step of user registration: it sends an SMS verification code to the phone number of a
 * Contributor passed in the arguments, then submits that Contributor together with the typed code.
 * onCreate reads the Contributor, and onCreateView builds the page and at once requests the code;
 * the OK button starts the registration request. Both requests run on background threads and post
 * a Message whose what code names the outcome to handler. handleMessage turns each code into a
 * toast-style message and then dismisses the progress dialog. The typed code reaches the worker
 * thread through the validCode field.
 */
package com.tordedor.helplove.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.entity.ValidCode;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 用户注册  
 * 验证验证码
 */
public class RegisterValidFragemnt extends BaseFragment implements View.OnClickListener {
	
	private EditText     edt_verifiCode;
	private TextView     yanzhengmaPhone;
	private Contributor  registContributor;

	/**
	 * Trimmed code from the input box, written in onClick just before the registration thread
	 * starts and read by that thread.
	 */
	private String validCode  = "";
	
	private boolean isAllowClick;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The arguments must hold a Contributor under "registContributor", because the phone
		 // label and both requests dereference it.
		 Bundle bundle = getArguments();
		 registContributor = (Contributor)bundle.getSerializable("registContributor");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_register_code, container, false);
		
		//方法隐藏软键盘
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// If the window still reports no explicit soft-input state after the first call, it falls
		// back to the plain hidden state.
		if (getActivity().getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED){
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
		
		initTitleBar(contentView);
		initPageContent(contentView);
		
		// The SMS request runs every time the view is built, so recreating the view asks the
		// server for another code.
		request_registvcode();
		return contentView;
	}
	
	//请求验证码
	private void request_registvcode() {
		// Without a network nothing happens here: no dialog is shown and no message is posted.
		if(NetStateUtils.isAvilable(getActivity())){
			isAllowClick = false;
			showProgressDialog("获取验证码,请稍后! ");
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					ValidCode validcode = new ValidCode();
					// The login name doubles as the phone number the code is sent to.
					validcode.setPhoneNo(registContributor.getLoginName());
					
					Map<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(validcode));
					
					try {
						String url = Constant.BASE_URL + "validCode_sendValidCode.action";
						String result  = requestByPost(url, param);
						
						// A null or empty body posts -301, which has no case in handleMessage and
						// so shows the default network-error text.
						if (result ==null  || "".equals(result)) {
							handler.sendEmptyMessage(-301);
							return;
						}
						
						ResponseContributorDTO responseUserDTO = decoder(result, ResponseContributorDTO.class);
						Message mes = new Message();
						// Code 100 carries only the server's message text, whatever its success
						// flag, and handleMessage shows it as is.
						mes.what = 100;
						mes.obj = responseUserDTO.getMessage();
						handler.sendMessage(mes);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
					
				}
			}).start();
		}
	}


	private void initTitleBar(View view) {
		TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
		txtTitle.setText("用户注册");
		
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	
	private void initPageContent(View view) {
		
		edt_verifiCode = (EditText)view.findViewById(R.id.validcode_txt_code);
		yanzhengmaPhone = (TextView)view.findViewById(R.id.validcode_txt_phone);
		yanzhengmaPhone.setText(registContributor.getLoginName());
		
		Button oks = (Button)view.findViewById(R.id.validcode_btn_ok);
		oks.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back://返回
			getActivity().onBackPressed();
			break;
			
		case R.id.validcode_btn_ok://提交
			validCode = edt_verifiCode.getText().toString().trim();
			
			if (validCode == null || validCode.equals("")) {
				showMsg("请输入短信验证码,便于完成注册！");
				
			}else {
				request_contrbutor_regist();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
    public void onStop() {
		 // The keyboard is hidden on stop through the code field's window token, so that field
		 // must already have been created by onCreateView.
		 InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
		 imm1.hideSoftInputFromWindow(edt_verifiCode.getWindowToken(), 0);
		
         super.onStop();
    }
	
	
	private void request_contrbutor_regist(){
		if (NetStateUtils.isAvilable(getActivity())) {
			isAllowClick = false;
			showProgressDialog("正在注册,请稍后! ");
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread and reads validCode at that moment, copying it
					// onto the shared Contributor before it is encoded.
					registContributor.setValidCode(validCode);
					
					//新用户注册
					Map<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(registContributor));
					
					try {
						String url = Constant.BASE_URL + "contributor_registerApp.action";
						String result  = requestByPost(url, param);
						
						if (result ==null  || "".equals(result)) {
							handler.sendEmptyMessage(-301);
							return;
						}
						
						ResponseContributorDTO responseUserDTO = decoder(result, ResponseContributorDTO.class);
						Message mes = new Message();
						// Code 200 carries the whole DTO so that handleMessage can check isSuccess
						// and show the server message on failure.
						mes.what = 200;
						mes.obj = responseUserDTO;
						handler.sendMessage(mes);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-300);
					}
					
				}
			}).start();
		}
		
	}
	
	//handler接收消息
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case -300://网络故障
			showMsg("网络故障,请稍后!");
			break;
			
		case 100://短信请求返回结果
			if (msg.obj != null) {
				showMsg(msg.obj.toString());
				
			}else {
				showMsg("短信请求失败");
			}
			break;
			
		case 200://注册返回
			if (msg.obj instanceof ResponseContributorDTO) {
				ResponseContributorDTO rd = (ResponseContributorDTO)msg.obj;
				if (rd.isSuccess()) {
					showMsg("注册成功请登录");
					// On success the whole hosting activity is finished, not only this fragment.
					getActivity().finish();
				}else {
					showMsg(rd.getMessage());
				}
				
			}else {
				showMsg(" 注册失败 ! ");
			}
			break;

		default:
			showMsg("网络异常,请稍后再试!");
			break;
		}
		 
		// Runs for every code, including the SMS result, so any reply closes the dialog opened by
		// either request.
		super.dissmissProgressDialog();
	}
	
	/**
	 * Focuses the field and sets its error text, wrapped in a red font tag and parsed as HTML.
	 */
	private void setTextError(TextView targetTextView, String errorMsg) {
		targetTextView.requestFocus();
		targetTextView.setError(Html.fromHtml("<font color='red'>"+errorMsg+"</font>"));
	}
 
	private void edtEditorAction(EditText editText){
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes only Enter key events; editor actions that arrive with no KeyEvent
				// return false and get the default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
	}

}
