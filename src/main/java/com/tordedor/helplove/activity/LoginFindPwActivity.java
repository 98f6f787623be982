/*
 * Runs password recovery: a phone number and ID card number are checked locally, then
 * request_contrbutor_restPwd posts them as jsonData to the reset endpoint on a worker thread.
 * handleMessage receives code 100 with the decoded response, or -301 or -300 for an empty reply or
 * an exception, and shows the outcome. isAllowClick and isSuccess together decide whether a tap
 * sends a request or only shows a notice.
 */
package com.tordedor.helplove.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.util.IDCardValidate;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.SmsUtils;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * @ClassName LoginFindPwActivity
 * @Describe 找回密码
 */
public class LoginFindPwActivity extends BaseActivity implements View.OnClickListener {
	
	private Button but_Okforgot;
	private EditText edtPhoneNum,edtIdCard;
	private String strPhonenum,strIdCard;
	/**
	 * isAllowClick is false while a request runs and stays false after a successful reset;
	 * isSuccess records that success so later taps show a sent notice instead of a wait notice.
	 */
	private boolean isAllowClick=true,isSuccess;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_pwfind);
		initTitleBar();
		initPageContent();
	}
	
	private void initTitleBar() {
		TextView txtTitle = (TextView) findViewById(R.id.txt_title);
		txtTitle.setText("找回密码");
		Button back = (Button) findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
	}
	
	/**
	 * 模块化 初始化 注册UI组件，响应事件
	 */
	private void initPageContent() {
		edtPhoneNum = (EditText) findViewById(R.id.pwFind_edtloginName);
		edtIdCard = (EditText) findViewById(R.id.pwFind_edtidCard);
		but_Okforgot = (Button) findViewById(R.id.pwFind_but_Okforgot);
		but_Okforgot.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			// Exceptions from hiding the keyboard or validating are printed rather than
			// propagated.
			try{
				InputMethodManager imm1=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm1.hideSoftInputFromWindow(edtIdCard.getWindowToken(), 0); 
				imm1.hideSoftInputFromWindow(edtPhoneNum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
				switch(v.getId()){
				case R.id.btn_title_back:
					super.finish();
					break;
				case R.id.pwFind_but_Okforgot:
					strPhonenum = edtPhoneNum.getText().toString().trim();
					strIdCard =  edtIdCard.getText().toString().trim();
					// Checks run in order: empty phone, empty ID, phone format through SmsUtils,
					// then the ID through IDCardValidate, which marks a valid number by returning
					// "success". Only the first failing check is reported.
					if(TextUtils.isEmpty(strPhonenum)){
						showMsg("请输入手机号码");
					}else if(TextUtils.isEmpty(strIdCard)){
						showMsg("请输入身份证号码");
				    }else if(!SmsUtils.isMobileNO(strPhonenum)){
				    	showMsg("手机号码错误,请核对");
				    }else if(!"success".equals(IDCardValidate.IDCardValidate(strIdCard))){
				    	showMsg("身份证号码错误,请核对");
				    }else{
				    	// While a request is pending, or after a successful reset, no new request
				    	// is sent.
				    	if(isAllowClick){
				    		request_contrbutor_restPwd();
				    	}else{
				    		
				    		if(isSuccess){
				    			super.showMsg("已发送");
				    		}else{
				    			super.showMsg("请稍后");
				    		}
				    	}
				    }
					break;
				}
			}catch(Exception e){e.printStackTrace();}
	}
	
	
	/**
	 * Returns without changing isAllowClick when the network is unavailable; otherwise it disables
	 * repeat taps, shows progress and sends the phone number as loginName along with the card
	 * number.
	 */
	private void request_contrbutor_restPwd(){
		if (NetStateUtils.isAvilable(this)) {
			isAllowClick=false;
			showProgress("找回密码中... ");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestContributorDTO requestDTO = new RequestContributorDTO();
					requestDTO.setLoginName(strPhonenum);
					requestDTO.setCardNo(strIdCard);
					HashMap<String, String> param = new HashMap<String,String>();
					param.put("jsonData", encoder(requestDTO));
					System.err.println("param----"+param);
						try {
								String result = requestByPost(Constant.BASE_URL + "contributor_restPwd.action",param);
								// Any non-empty reply is forwarded as code 100 even if decoding
								// gives null; handleMessage's instanceof check covers that case.
								if (!TextUtils.isEmpty(result)) {
									ResponseContributorDTO responseUserDTO =decoder(result,ResponseContributorDTO.class);
										Message mes = new Message();
										mes.what = 100;
										mes.obj = responseUserDTO;
										handler.sendMessage(mes);
								} else {
									handler.sendEmptyMessage(-301);
								}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(-300);
						}
				}
			}).start();
		}
	}
	
	@Override 
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Re-enabled first so that both failure codes and an unsuccessful response allow a retry;
		// only a successful reset sets it back to false below.
		isAllowClick=true;
		switch (msg.what) {
		case -301:
			showMsg("网络异常,请重试！！");
			break;
		case -300:
			showMsg("网络故障无法连接,请稍后 ！");
			break;
		case 100:
			if (msg.obj instanceof ResponseContributorDTO) {
				ResponseContributorDTO rd = (ResponseContributorDTO)msg.obj;
				if (rd.isSuccess()) {
					// On success the ID card field is overwritten, and further taps report that
					// the reset was already sent.
					edtIdCard.setText(" ");
					isAllowClick=false;
					isSuccess=true;
					if (TextUtils.isEmpty(rd.getMessage())) {
						super.showMsg("找回成功");
					} else {
						super.showMsg("找回成功：" + rd.getMessage());
					}
				} else {
					if (TextUtils.isEmpty(rd.getMessage())) {
						super.showMsg("找回失败");
					} else {
						super.showMsg("找回失败：" + rd.getMessage());
					}
				}
			} else {
				showMsg("-网络错误！");
			}
			break;
	}
		dissmissProgress();
	}

}
