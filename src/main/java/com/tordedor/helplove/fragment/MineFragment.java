/*
 * Builds the "my love" profile page. The header shows the Contributor held by the application when
 * AixinApplication.isContributorLogin is set; otherwise it shows a login prompt. Menu entries
 * mostly open LoveFragmentActivity with a "nameFramget" extra naming the screen to show, or open
 * the contributor or login activities. onResume refreshes the header and consumes the
 * HelpLoveAction.donateCancelOk flag. Logout posts a request on a worker thread, and the reply
 * reaches handleMessage as code 400 (reply), 555 (empty reply) or 550 (exception). On success it
 * clears the login flag and the saved password, then moves to the login screen.
 */
package com.tordedor.helplove.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordedor.helplove.AixinApplication;
import com.tordedor.helplove.BaseFragment;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.R;
import com.tordedor.helplove.activity.ContributorActivity;
import com.tordedor.helplove.activity.LoginActivity;
import com.tordedor.helplove.activity.LoveFragmentActivity;
import com.tordedor.helplove.dto.RequestDonateLoveDTO;
import com.tordedor.helplove.dto.RequestLogoutDto;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.dto.ResponseLogoutDto;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.view.RoundImageView;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.util.HashMap;

/**
 * 
 * 个人信息
 * 
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	private RoundImageView userImg;
	private LinearLayout userInfo;
	/**
	 * Header text views for the account name, nickname and region; onResume rewrites them, so they
	 * must stay set after initPageContent.
	 */
	TextView  userId,userNa,userAd;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, null);
		initTitleBar(view);
		initPageContent(view);
		return view;
	}
	
	private void initTitleBar(View view) {
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		title.setText("我的爱心");
		Button back = (Button) view.findViewById(R.id.btn_title_back);
		back.setOnClickListener(this);
		Button user = (Button) view.findViewById(R.id.btn_title_user);
		user.setVisibility(View.VISIBLE);
		user.setOnClickListener(this);
	}
	
	private void initPageContent(View v){
		LinearLayout user = (LinearLayout) v.findViewById(R.id.mine_contributor);
		userImg= (RoundImageView) v.findViewById(R.id.mine_imgh);
		user.setOnClickListener(this);
		userId=(TextView) v.findViewById(R.id.mine_txtid);
		userInfo=(LinearLayout) v.findViewById(R.id.mine_contributor_info);
		userNa=(TextView) v.findViewById(R.id.mine_name);
		userAd=(TextView) v.findViewById(R.id.mine_adr);
		// The header is filled only when the login flag is set and a Contributor object exists;
		// otherwise the info block is hidden and the account line becomes a login prompt.
		if(AixinApplication.isContributorLogin&&application.getContributor()!=null){
			Contributor contor = null ;
			if(application.getContributor()!=null){
				contor =application.getContributor();
			}else{
				contor =new Contributor() ;
			}
			// An empty head path falls back to the bundled default image; otherwise the image is
			// loaded through the inherited cache loader.
			if(TextUtils.isEmpty(contor.getHeadPath())){
				userImg.setImageResource(R.drawable.contributor_defimg);
			}else{
				super.setCacheImage(userImg, contor.getHeadPath());
			}
			// With an empty login name the account line is left unchanged rather than cleared.
			if(!TextUtils.isEmpty(contor.getLoginName())){
				 userId.setText("账号："+contor.getLoginName());
			}
			// Nickname and region always get their label, with blanks when the value is empty, so
			// the label layout stays the same.
			if(!TextUtils.isEmpty(contor.getLickName())){
			   userNa.setText("昵称:"+contor.getLickName());
			}else{
				userNa.setText("昵称:  ");
			}
			if(!TextUtils.isEmpty(contor.getAddress())){
			   userAd.setText("地区:"+contor.getAddress());
			}else{
				userAd.setText("地区:  ");
			}
		}else{
			userInfo.setVisibility(View.GONE);
			userImg.setImageResource(R.drawable.contributor_defimg);
			userId.setText("尚未登陆,点这里去登录");
		}
		
		TextView recover = (TextView) v.findViewById(R.id.mine_txt_recover);
		recover.setOnClickListener(this);
		TextView aixinNum = (TextView) v.findViewById(R.id.txt_mine_aixinNum);
		aixinNum.setOnClickListener(this);
		TextView collect = (TextView) v.findViewById(R.id.txt_mine_collect);
		collect.setOnClickListener(this);
		LinearLayout email = (LinearLayout) v.findViewById(R.id.txt_mine_email);
		email.setOnClickListener(this);
		TextView key = (TextView) v.findViewById(R.id.txt_mine_key);
		key.setOnClickListener(this);
		TextView aixinbang = (TextView) v.findViewById(R.id.txt_mine_app);
		aixinbang.setOnClickListener(this);
		TextView out = (TextView) v.findViewById(R.id.txt_mine_out);
		out.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		// The flag is cleared before the activity starts, so the redirect to the "RecoverZhan"
		// screen happens once per time the flag is set. donateRemoveIs is raised for the code that
		// reads it there.
		if(HelpLoveAction.donateCancelOk){
			HelpLoveAction.donateCancelOk=false ;
			HelpLoveAction.donateRemoveIs=true ;
			Intent  intent =new Intent();
            intent.setClass(getActivity(), LoveFragmentActivity.class);
            intent.putExtra("nameFramget", "RecoverZhan");
            startActivity(intent);
		}
		// Only the logged-in case is handled here. When the user is logged out, the header keeps
		// whatever was shown last. The info block is made visible again because initPageContent
		// may have hidden it.
		if(AixinApplication.isContributorLogin){
			userInfo.setVisibility(View.VISIBLE);
			Contributor contor = null ;
			// Unlike initPageContent, this branch tolerates a missing Contributor: an empty one is
			// used, which shows the default image and blank labels.
			if(application.getContributor()!=null){
				contor =application.getContributor();
			}else{
				contor =new Contributor() ;
			}
			if(TextUtils.isEmpty(contor.getHeadPath())){
				userImg.setImageResource(R.drawable.contributor_defimg);
			}else{
				super.setCacheImage(userImg, contor.getHeadPath());
			}
			if(!TextUtils.isEmpty(contor.getLoginName())){
				 userId.setText("账号："+contor.getLoginName());
			}
			if(!TextUtils.isEmpty(contor.getLickName())){
			   userNa.setText("昵称:"+contor.getLickName());
			}else{
				userNa.setText("昵称:  ");
			}
			if(!TextUtils.isEmpty(contor.getAddress())){
			   userAd.setText("地区:"+contor.getAddress());
			}else{
				userAd.setText("地区:  ");
			}
		}
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Cases 1 to 7 match only views whose id is one of those literal values; each shows a
		// fixed SweetAlertDialog with static text.
		case 1:
			new SweetAlertDialog(getActivity(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
			.setTitleText("Sweet!")
			.setContentText("Here's a custom image.")
			.setCustomImage(R.drawable.contributor_defimg)
			.show();
			break;
		case 2:
			new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
			.setTitleText("Are you sure?")
			.setContentText("Won't be able to recover this file!")
			.setCancelText("No,cancel plx!")
			.setConfirmText("Yes,delete it!")
			.showCancelButton(true)
			.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			    @Override
			    public void onClick(SweetAlertDialog sDialog) {
			        // Cancel reuses the same dialog, switching it to the error type and clearing
			        // both listeners, so a further tap has no handler of its own.
			        sDialog.setTitleText("Cancelled!")
			            .setContentText("Your imaginary file is safe :)")
			            .setConfirmText("OK")
			            .showCancelButton(false)
			            .setCancelClickListener(null)
			            .setConfirmClickListener(null)
			            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
			    }
			})
			.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			    @Override
			    public void onClick(SweetAlertDialog sDialog) {
			        sDialog.setTitleText("Deleted!")
			            .setContentText("Your imaginary file has been deleted!")
			            .setConfirmText("OK")
			            .showCancelButton(false)
			            .setCancelClickListener(null)
			            .setConfirmClickListener(null)
			            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
			    }
			})
			.show();
			break;
		case 3:
		new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
		.setTitleText("Are you sure?")
		.setContentText("Won't be able to recover this file!")
		.setConfirmText("Yes,delete it!")
		.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
		    @Override
		    public void onClick(SweetAlertDialog sDialog) {
		        sDialog.setTitleText("Deleted!")
		            .setContentText("Your imaginary file has been deleted!")
		            .setConfirmText("OK")
		            .setConfirmClickListener(null)
		            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
		    }
		})
		.show();
			break;
		case 4:
			new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
			.setTitleText("Good job!")
			.setContentText("You clicked the button!")
			.show();
			break;
		case 5:
			new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
			.setTitleText("Oops...")
			.setContentText("Something went wrong!")
			.show();
			break;
		case 6:
			new SweetAlertDialog(getActivity())
			.setContentText("It's pretty, isn't it?")
			.show();
			break;
		case 7:
			new SweetAlertDialog(getActivity()).show();
			break;
		case R.id.btn_title_back:
			getActivity().onBackPressed();
			break;
		// The title-bar user button goes to the contributor page when logged in and to the login
		// page otherwise.
		case R.id.btn_title_user:
			if(AixinApplication.isContributorLogin){
				startActivity(new Intent(getActivity(), ContributorActivity.class));
			}else{
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.mine_contributor:
			// isLoginUser from the base fragment gates each personal entry; when it fails, this
			// code starts nothing.
			if(super.isLoginUser()){
				Intent itUser = new Intent();
				itUser.setClass(getActivity(), ContributorActivity.class);
				startActivity(itUser);
			}
			break;
		case R.id.mine_txt_recover:
			if(super.isLoginUser()){
				intent = new Intent();
				intent.setClass(getActivity(), LoveFragmentActivity.class);
				intent.putExtra("nameFramget", "RecoverZhan");
				startActivity(intent);
			}
			break;
		case R.id.txt_mine_aixinNum:
			
			if(super.isLoginUser()){
				Intent intentN = new Intent();
				intentN.setClass(getActivity(), LoveFragmentActivity.class);
				intentN.putExtra("nameFramget", "MineNum");
				startActivity(intentN);
			}
		break;
		case R.id.txt_mine_collect:
			if(super.isLoginUser()){
				intent = new Intent();
				intent.setClass(getActivity(), LoveFragmentActivity.class);
				intent.putExtra("nameFramget", "MineCollect");
				startActivity(intent);
			}
			break;
		// The password-change and app-info entries open without any login check.
		case R.id.txt_mine_key:
			Intent intentc = new Intent();
			intentc.setClass(getActivity(), LoveFragmentActivity.class);
			intentc.putExtra("nameFramget", "changepass");
			startActivity(intentc);
			break;
		case R.id.txt_mine_app:
			Intent intenta = new Intent();
			intenta.setClass(getActivity(), LoveFragmentActivity.class);
			intenta.putExtra("nameFramget", "AixinBangFragment");
			startActivity(intenta);
			break;
	   case R.id.txt_mine_out:
		   // Logout requires both the login flag and a Contributor object; otherwise only a
		   // not-logged-in message is shown.
		   if(AixinApplication.isContributorLogin&&application.getContributor()!=null){
			    request_contributor_logoutApp();
		   }else{
			   super.showMsg("尚未登录");
		   }
		   break;
		}
	}
	
	
	/**
	 * A progress dialog is shown before the thread starts, and handleMessage dismisses it when any
	 * code arrives.
	 */
	private void request_contributor_logoutApp(){
		super.showProgressDialog("加载中...");
		 //创建子线程
        Thread thread = new Thread(new Runnable() {
            public void run() {
               try {
            	   RequestLogoutDto requestDTO = new RequestLogoutDto() ;
            	   requestDTO.setContributorId(application.getContributorId());
                   HashMap<String, String> params = new HashMap<String, String>();
                   params.put("jsonData", MineFragment.this.encoder(requestDTO));
                   String result = MineFragment.this.requestByPost(Constant.BASE_URL + "contributor_logoutApp.action", params);
                   if(result!=null&&!"".equals(result)){
                	   ResponseLogoutDto responseUserDTO = MineFragment.this.decoder(result,ResponseLogoutDto.class);
                	   Message mess = new Message() ;
                	   mess.obj= responseUserDTO;
                	   // Code 400 tells handleMessage that the object is a logout reply; 555 and
                	   // 550 follow the same error convention as the fetch.
                	   mess.what=400;
                	   handler.sendMessage(mess);
                   }else{
                	   handler.sendEmptyMessage(555);
                   }
               } catch (Exception e) {
                   e.printStackTrace();
                   handler.sendEmptyMessage(550);
               }
            }
       });
	  
        thread.start();
	}
	
	/**
	 * Fetches the contributor's record with the id read from the stored Contributor, so it needs a
	 * non-null Contributor. The reply is sent as code 200.
	 */
	private void request_contributor_find(){
		super.showProgressDialog("加载中...");
		 //创建子线程
        Thread thread = new Thread(new Runnable() {
            public void run() {
               try {
            	   RequestDonateLoveDTO requestDTO = new RequestDonateLoveDTO() ;
            	   requestDTO.setContributorId(application.getContributor().getContributorId());
                   HashMap<String, String> params = new HashMap<String, String>();
                   params.put("jsonData", MineFragment.this.encoder(requestDTO));
                  // The encoded parameters are written to standard error before posting.
                  System.err.println("param----"+params);
                   String s=params.get("jsonData");
                   
                   String result = MineFragment.this.requestByPost(Constant.BASE_URL + "contributor_find.action", params);
                   if(result!=null&&!"".equals(result)){
                	   ResponseContributorDTO responseUserDTO = MineFragment.this.decoder(result,ResponseContributorDTO.class);
                	   Message mess = new Message() ;
                	   mess.obj= responseUserDTO;
                	   mess.what=200;
                	   handler.sendMessage(mess);
                   }else{
                	   handler.sendEmptyMessage(555);
                   }
               } catch (Exception e) {
                   e.printStackTrace();
                   handler.sendEmptyMessage(550);
               }
            }
       });
	  
        thread.start();
	}
	
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		    case 200:
			   if(msg.obj instanceof ResponseContributorDTO){
					ResponseContributorDTO rD = (ResponseContributorDTO)msg.obj;
					// The server message is shown for every 200 reply, whether it succeeded or
					// not; the rows are read but not used.
					showMsg("" + rD.getMessage());
					if(rD.isSuccess()){
						if(rD.getRows()!=null&&rD.getRows().size()>0){
							rD.getRows();
						}
					}
				}else{
					showMsg("类型错误");
			      }
			break;
		    case 400:
			   if(msg.obj instanceof ResponseLogoutDto){
					ResponseLogoutDto rd = (ResponseLogoutDto)msg.obj;
					super.showMsg(rd.getMessage());
					if(rd.isSuccess()){
						// On successful logout the login flag is cleared and the stored "Password"
						// is set to an empty string. commit writes this synchronously before the
						// login screen is opened.
						AixinApplication.isContributorLogin=false;
						SharedPreferences.Editor editor=preferences.edit() ;
            			editor.putString("Password", "") ;
            			editor.commit() ;
            			startActivity(new Intent(getActivity(),LoginActivity.class));
            			// Back is pressed after the login activity is started, so the current
            			// screen is left as the login screen appears.
            			getActivity().onBackPressed() ;
					}
				}else{
					super.showMsg("数据格式错误-");
			      }
			break;
			// Code 550 means the request threw; 555 and any other code fall to the default branch
			// with a generic retry message.
			case 550:
				showMsg("网络故障,请稍后! ");
		    break;
			default:
				showMsg("网络异常,请重试!");
			break;
		
		}
		// Dismissing runs after every code, so the dialog from the logout or fetch request is
		// always closed.
		dissmissProgressDialog() ;
	}

}
