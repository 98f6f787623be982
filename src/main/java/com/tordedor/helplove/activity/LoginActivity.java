/*
 * Drives the login screen: it posts the trimmed login name and password as one JSON field to the
 * contributor login endpoint on a worker thread, and handles the reply on the UI thread through
 * the handler inherited from BaseActivity. onClick validates through isCheckEditUnNull, which also
 * copies the field text into u_name and password for the worker to read. The worker saves the
 * first returned Contributor before signalling, and handleMessage turns the message code into a
 * toast or closes the screen.
 */
package com.tordedor.helplove.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.PhoneInfoUtil;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * @ClassName LoginActivity
 * @Describe 用户登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText edt_u, edt_p;
	/**
	 * Set false when a request starts and back to true at the end of handleMessage, so login taps
	 * are ignored until the reply has been handled.
	 */
	private boolean isAllowClick=true;
	/**
	 * Filled by isCheckEditUnNull and read by the login thread; setPreferences also stores
	 * password.
	 */
	private String u_name,password;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		application.setLoginActivity(this);
		// The result is discarded here; login_AiXingBang checks availability again before sending.
		NetStateUtils.isAvilable(this);
		initTitleBar();
		initPageContent();
	}
	
	private void initTitleBar(){
		TextView txtTitle = (TextView)findViewById(R.id.txt_title);
		txtTitle.setText("登录");
		Button back = (Button)findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
		TextView btnR=(TextView)findViewById(R.id.title_btn_true);
		btnR.setText("注 册");
		btnR.setVisibility(View.VISIBLE);
		btnR.setTextColor(getResources().getColor(R.color.btnbg_red1));
		btnR.setOnClickListener(this);
	}
	
	private void initPageContent(){
		edt_u=(EditText) findViewById(R.id.edt_login_u);
		//从手机读取本机号码
		try{
			PhoneInfoUtil phoneInfo=new PhoneInfoUtil(this);
			String phoneNumber=phoneInfo.getNativePhoneNumber();
			if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()==11){
				edt_u.setText(phoneNumber);
			}
		}catch(Exception e){e.printStackTrace();}
		edt_p=(EditText) findViewById(R.id.edt_login_p);
		Button btnLo=(Button) findViewById(R.id.btn_login_user);
		btnLo.setOnClickListener(this);
		TextView findpw=(TextView) findViewById(R.id.txt_login_findpw);
		String forgetpw="<font color='#cbcbcb'><u>找回密码?</u></font>";
		findpw.setText(Html.fromHtml(forgetpw));
		findpw.setOnClickListener(this);
		// Any edit to the login name clears the password, so a password typed for one name is not
		// carried over to another.
		edt_u.addTextChangedListener(new TextWatcher(){
			 @Override 
			        public void onTextChanged(CharSequence s, int start, int before, 
			                int count) { 
			        } 
			 @Override 
			        public void beforeTextChanged(CharSequence s, int start, int count, 
			                int after){ 
				  edt_p.setText("");
			        } 
			 @Override 
			        public void afterTextChanged(Editable s) { 
			        } 
		});
	};

	@Override
	public void onClick(View v) {
		// Both keyboards are hidden first, whichever view was clicked.
		InputMethodManager inputManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputManager.hideSoftInputFromWindow(edt_u.getWindowToken(), 0); 
		inputManager.hideSoftInputFromWindow(edt_p.getWindowToken(), 0); 
		switch(v.getId()){
		case R.id.btn_title_back:
			super.finish();
			break;
			//注册
		case R.id.title_btn_true:
			startActivity(new Intent(this,RegisterUserActivity.class));
			break;
			//登陆按钮
		case R.id.btn_login_user:
			// Validation runs before the isAllowClick test, so its prompts still appear while a
			// request is pending.
			if (isCheckEditUnNull() && isAllowClick) {
				edt_p.clearFocus();
				edt_u.clearFocus();
				login_AiXingBang();
			}
			break;
			//忘记密码
		case R.id.txt_login_findpw:
			startActivity(new Intent(this,LoginFindPwActivity.class));
			break;
		}
	}
	
	
	/**
	 * Does nothing when the network is unavailable. Otherwise it reports 200 with the response
	 * when the server succeeds and returns at least one row, and 202 with the server message for
	 * success without rows or for a failure flag. It reports 201 for an empty body or a null
	 * decode, and -500 for any exception.
	 */
	private void login_AiXingBang(){
		if (NetStateUtils.isAvilable(this)) {
			isAllowClick=false;
			showProgress("正在登录,请稍后  ");
			new Thread(new Runnable() {
				@Override
				public void run() {
					RequestContributorDTO requestUserDTO = new RequestContributorDTO();
					requestUserDTO.setLoginName(u_name);
					requestUserDTO.setPassword(password);
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("jsonData", encoder(requestUserDTO));
					try {
						String result = requestByPost(Constant.BASE_URL + "contributor_loginApp.action", param);
						if (!TextUtils.isEmpty(result)) {
							ResponseContributorDTO contributorDTO = decoder(result,ResponseContributorDTO.class);
							Message mes = new Message();
							if (contributorDTO != null && contributorDTO.isSuccess()) {
								if (contributorDTO.getRows() != null&& contributorDTO.getRows().size() > 0) {
									Contributor user = contributorDTO.getRows().get(0);
									// Login state and preferences are written on the worker thread
									// before the handler is notified.
									AixinApplication.isContributorLogin = true;
									setPreferences(user);
									mes.what = 200;
									mes.obj = contributorDTO;
									handler.sendMessage(mes);
								} else {
									mes.what = 202;
									mes.obj = contributorDTO.getMessage();
									handler.sendMessage(mes);
								}
							} else if (contributorDTO != null) {
								mes.what = 202;
								mes.obj = contributorDTO.getMessage();
								handler.sendMessage(mes);
							} else {
								handler.sendEmptyMessage(201);
							}
						} else {
							handler.sendEmptyMessage(201);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(-500);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Code 200 finishes the screen when the response reports success; 202 shows the server message
	 * when present; 201 and every other code show a network error. All paths then re-enable login
	 * and dismiss the progress dialog.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 200:
				if (msg.obj instanceof ResponseContributorDTO) {
					ResponseContributorDTO contributorDTO = (ResponseContributorDTO)msg.obj;
					String messa=contributorDTO.getMessage();
					if(contributorDTO.isSuccess()) {
						finish();
					} else {
						showMsg(""+messa);
					}
				}
				break;
			case 201:
				super.showMsg("网络异常,请重试!");
				break;
			case 202:
				if (msg.obj!= null) {
					showMsg(msg.obj.toString());
				}
				break;
			default:
				showMsg("网络故障,请稍后！");
				break;
		}
		isAllowClick=true;
		super.dissmissProgress();
	}
	
	/**
	 * Caches the contributor in the application and writes its profile and the entered password to
	 * preferences; a null gender is stored as 0 because putInt takes a primitive. commit() writes
	 * synchronously on the calling worker thread.
	 */
	private void setPreferences(Contributor user) {
		application.setContributor(user);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isSign", false);
		editor.putString("LoginName", user.getLoginName());
		editor.putString("ContributorId", user.getContributorId());
		editor.putString("Password", password);
		editor.putString("HeadPath", user.getHeadPath());
		editor.putString("LickName", user.getLickName());
		editor.putString("Address", user.getAddress());
		editor.putString("userEmail", user.getEmail());
		editor.putInt("userGender", user.getGender() == null ? 0 : user.getGender());
		editor.putString("userCardNo", user.getCardNo());
		editor.putString("userPostCode", user.getPostCode());
		editor.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean on=true;
		// Only the first Back event (repeat count 0) finishes the screen and is consumed; held
		// repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
			on=false;
		}else{
			on=super.onKeyDown(keyCode, event);
		}
		return on;
	}
	
	/**
	 * Returns true only when both trimmed fields are non-empty; otherwise it shows one prompt,
	 * testing both-empty first, then name, then password. For example, name "  " with password
	 * "abc" trims to an empty name and gives the name prompt.
	 */
	private boolean isCheckEditUnNull(){
		u_name = edt_u.getText().toString().trim();
		password= edt_p.getText().toString().trim();
		if("".equals(u_name)&&"".equals(password)){
			showMsg("请输入登陆名与密码");
		}else if(u_name==null||"".equals(u_name)){
			showMsg("请输入登陆用户名");
		}else if("".equals(password)){
			showMsg("请输入密码");
		}else{
			return true;
		}
		return false;
	}

}
