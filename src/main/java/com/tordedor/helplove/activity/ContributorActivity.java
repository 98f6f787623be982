/*
 * Shows the logged-in contributor's profile from application.getContributor(), lets the user
 * switch to edit mode and submit changes, and replaces the avatar with an image returned by
 * CropActivity. The title button toggles between edit and confirm through titlebtnMorCha. Confirm
 * validates the fields, then a worker thread posts the DTO and reports back through handler with a
 * result code. The avatar upload likewise runs on a thread started from onActivityResult.
 * handleMessage maps each code to a message, updates the cached contributor on a successful
 * update, and at the end clears the isSubmitMit guard and the progress dialog.
 */
package com.tordedor.helplove.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestContributorDTO;
import com.tordedor.helplove.dto.RequestPicDTO;
import com.tordedor.helplove.dto.ResponseContributorDTO;
import com.tordedor.helplove.dto.ResponsePicDTO;
import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.util.AnimationType;
import com.tordedor.helplove.util.DateTools;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.HttpUtils;
import com.tordedor.helplove.util.ImageFileCache;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 描述：我的资料页面，查看和编辑捐赠者资料、修改头像
 */
public class ContributorActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_head; // 头像
	private TextView txtLoginName;
	private TextView txtcardNo;// 身份证号
	private TextView txtcreateTime;
	private TextView txtgender;
	private EditText txtemail, txtlickName, txtaddress, txtpostCode, txtrealName;
	private RadioButton radioM, radioW;// 男，女
	
	private TextView titlebtnMore;
	/**
	 * True in view mode, where the next title-button tap enters edit mode; false in edit mode,
	 * where the next tap submits. It is reset to true only after a successful update in
	 * handleMessage.
	 */
	private boolean titlebtnMorCha = true;// 标题菜单控制 编辑资料 -确定
	private RadioGroup changeRaioGroup;
	private FrameLayout fragmentChange;
	/**
	 * Snapshot of the trimmed field values taken in changContributor. The worker thread sends
	 * them, and handleMessage reads them again to copy into the cached contributor on success.
	 */
	private String changeNikeName, changeAdr, changeEmail, changePostcode, changeGender, changeName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contributor);
		// 初始标题话数据
		initTitleBar();
		// 初始页面数据
		initPageContent();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	// 初始标题话数据
	private void initTitleBar() {
		((TextView) findViewById(R.id.txt_title)).setText("我的资料");
		Button back = ((Button) findViewById(R.id.btn_title_back));
		back.setOnClickListener(this);
		titlebtnMore = (TextView) findViewById(R.id.title_btn_true);
		titlebtnMore.setOnClickListener(this);
		titlebtnMore.setVisibility(View.VISIBLE);
		titlebtnMore.setText("编辑资料");
	}
	
	// 初始页面内容
	private void initPageContent() {
		try {
			fragmentChange = (FrameLayout) findViewById(R.id.userinfo_fragment_change);
			img_head = (ImageView) findViewById(R.id.contributor_img_head);
			img_head.setOnClickListener(this);
			
			txtLoginName = (TextView) findViewById(R.id.contributor_loginname);
			txtlickName = (EditText) findViewById(R.id.contributor_lickName);
			// Editable fields start disabled and unfocusable; setEditFocus enables them when the
			// user enters edit mode.
			txtlickName.setFocusable(false);
			txtlickName.setEnabled(false);
			txtrealName = (EditText) findViewById(R.id.contributor_realName);
			txtrealName.setFocusable(false);
			txtrealName.setEnabled(false);
			txtgender = (TextView) findViewById(R.id.contributor_gender);
			txtcardNo = (TextView) findViewById(R.id.contributor_cardNo);
			txtemail = (EditText) findViewById(R.id.contributor_email);
			txtemail.setFocusable(false);
			txtemail.setEnabled(false);
			txtaddress = (EditText) findViewById(R.id.contributor_address);
			txtaddress.setFocusable(false);
			txtaddress.setEnabled(false);
			txtpostCode = (EditText) findViewById(R.id.contributor_postCode);
			txtpostCode.setFocusable(false);
			txtpostCode.setEnabled(false);
			txtcreateTime = (TextView) findViewById(R.id.contributor_createTime);
			changeRaioGroup = (RadioGroup) findViewById(R.id.radioGroup_changeSe);
			// Keeps the read-only gender label in step with the radio selection, so it already
			// shows the new value when edit mode ends.
			changeRaioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					RadioButton rb = (RadioButton) group.findViewById(group.getCheckedRadioButtonId());
					changeGender = rb.getText().toString().trim();
					txtgender.setText("" + changeGender);
				}
			});
			
			radioM = (RadioButton) changeRaioGroup.findViewById(R.id.radio_changeSex_man);
			radioW = (RadioButton) changeRaioGroup.findViewById(R.id.radio_changeSex_wman);
			
			// With no logged-in contributor the fields are left unfilled and the title button text
			// is blanked.
			if (application.getContributor() != null) {
				Contributor con = application.getContributor();
				// 设置头像
				if (!TextUtils.isEmpty(con.getHeadPath())) {
					setCacheImagePath(img_head, con.getHeadPath());
				}
				textSetData(txtLoginName, con.getLoginName());
				textSetData(txtlickName, con.getLickName());
				textSetData(txtrealName, con.getRealName());
				if (con.getGender() != null) {
					// Gender 1 shows as male; any other non-null value shows as female.
					if (con.getGender() == 1) {
						txtgender.setText("男");
						radioM.setChecked(true);
					} else {
						txtgender.setText("女");
						radioW.setChecked(true);
					}
				}
				// 给控件设置值方法
				textSetData(txtcardNo, con.getCardNo());
				textSetData(txtemail, con.getEmail());
				textSetData(txtaddress, con.getAddress());
				textSetData(txtpostCode, con.getPostCode());
				// A date whose string form is five characters or shorter is treated as absent and
				// shown as a single space.
				if (con.getCreateTime() != null && con.getCreateTime().toString().length() > 5) {
					String time = DateTools.setformatDateDay(con.getCreateTime());// 截取时间
					textSetData(txtcreateTime, time);
				} else {
					txtcreateTime.setText(" ");
				}
				
			} else {
				titlebtnMore.setText(" ");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 给控件设置值方法
	private void textSetData(TextView txt, String str) {
		// Empty or null values are shown as a single space rather than as an empty string.
		if (TextUtils.isEmpty(str)) {
			txt.setText(" ");
		} else {
			txt.setText(str);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contributor_img_head:
			Intent intent = new Intent();
			intent.setClass(this, CropActivity.class);
			// Request code 100 is matched in onActivityResult, which acts only when CropActivity
			// returns result code 101.
			startActivityForResult(intent, 100);
			break;
		// 返回前一界面
		case R.id.btn_title_back:
			// While the fragment container is visible, back hides it instead of closing the
			// activity; onBackPressed applies the same rule.
			if (fragmentChange.getVisibility() == View.VISIBLE) {
				fragmentChange.setVisibility(View.GONE);
			} else {
				super.finish();
			}
			break;
		// 编辑资料
		case R.id.title_btn_true:
			if (titlebtnMorCha) {
				txtgender.setVisibility(View.GONE);
				changeRaioGroup.setVisibility(View.VISIBLE);
				setEditFocus(txtlickName);
				setEditFocus(txtaddress);
				setEditFocus(txtemail);
				setEditFocus(txtrealName);
				setEditFocus(txtpostCode);
				titlebtnMorCha = false;
				titlebtnMore.setTextColor(Color.RED);
				titlebtnMore.setText("确定");
			} else {
				// isSubmitMit is false while an update request is in flight, so repeated confirm
				// taps are ignored until handleMessage resets it.
				if (isSubmitMit) {
					changContributor();
				}
			}
			break;
		}
	}
	
	// 解开有效
	private void setEditFocus(EditText edtT) {
		try {
			edtT.setEnabled(true);
			edtT.setFocusable(true);
			edtT.setFocusableInTouchMode(true);
			edtT.setBackgroundResource(R.drawable.search_edit_shape);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 关闭失效
	private void setEditFocusFalse(EditText edtT) {
		edtT.setEnabled(false);
		edtT.setBackgroundResource(R.color.res_white_bg);
	}
	
	// 验证并提交修改
	private void changContributor() {
		
		changeNikeName = txtlickName.getText().toString().trim();
		changeAdr = txtaddress.getText().toString().trim();
		changeEmail = txtemail.getText().toString().trim();
		changePostcode = txtpostCode.getText().toString().trim();
		changeName = txtrealName.getText().toString().trim();
		// Checks run in order and report only the first missing field; the postcode may be left
		// empty.
		if (TextUtils.isEmpty(changeNikeName)) {
			super.showMsg("请输入昵称");
		} else if (TextUtils.isEmpty(changeAdr)) {
			showMsg("请填写地址");
		} else if (TextUtils.isEmpty(changeEmail)) {
			showMsg("请填写邮箱");
		} else if (TextUtils.isEmpty(changeName)) {
			showMsg("请填写姓名");
		} else {
			// With no button checked, rb is null and the text becomes empty, which falls through
			// to the reselect prompt. For example, checked text 男 sends 1 and 女 sends 0.
			RadioButton rb = (RadioButton) changeRaioGroup.findViewById(changeRaioGroup.getCheckedRadioButtonId());
			changeGender = rb == null ? "" : rb.getText().toString().trim();
			if (changeGender.equals("男")) {
				request_contrbutor_update(1);
			} else if (changeGender.equals("女")) {
				request_contrbutor_update(0);
			} else {
				super.showMsg(" 请重新选择性别! ");
			}
		}
	}
	
	/**
	 * 提交修改后的数据
	 * 
	 * @param sexI
	 *            //性别
	 */
	private void request_contrbutor_update(final int sexI) {
		// The form returns to read-only before the network check, so it is locked even when the
		// request is not sent.
		txtgender.setVisibility(View.VISIBLE);
		changeRaioGroup.setVisibility(View.GONE);
		setEditFocusFalse(txtlickName);
		setEditFocusFalse(txtaddress);
		setEditFocusFalse(txtemail);
		setEditFocusFalse(txtrealName);
		setEditFocusFalse(txtpostCode);
		// 网络可用时提交修改
		if (NetStateUtils.isAvilable(ContributorActivity.this)) {
			// Cleared before the thread starts, so a second confirm tap cannot send a duplicate
			// request.
			isSubmitMit = false;
			showProgress("修改提交中,请稍后   ");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 提交到服务器实体对象
						RequestContributorDTO requestDTO = new RequestContributorDTO();
						// 以下是获得的修改数据
						requestDTO.setAddress(changeAdr);
						requestDTO.setLickName(changeNikeName);
						requestDTO.setGender(sexI);
						requestDTO.setEmail(changeEmail);
						requestDTO.setPostCode(changePostcode);
						requestDTO.setRealName(changeName);
						// 获得ID
						requestDTO.setContributorId(application.getContributor().getContributorId());
						
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));
						String result = requestByPost(Constant.BASE_URL + "contributor_update.action", params);
						
						System.err.println("Contributor----" + result);
						
						// An empty reply sends 555, which handleMessage has no case for and
						// reports through its default message. A decoded reply is passed as
						// msg.obj with code 200.
						if (result == null || "".equals(result)) {
							handler.sendEmptyMessage(555);
						} else {
							ResponseContributorDTO responseUserDTO = decoder(result, ResponseContributorDTO.class);
							Message mess = new Message();
							mess.obj = responseUserDTO;
							mess.what = 200;
							handler.sendMessage(mess);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, including a decode failure, is reported as code 550.
						handler.sendEmptyMessage(550);
					}
				}
			}).start();
		}
		
	}
	
	public void onBackPressed() {
		if (fragmentChange.getVisibility() == View.VISIBLE) {
			fragmentChange.setVisibility(View.GONE);
		} else {
			super.finish();
		}
	}
	
	// fragment 中的转跳
	@SuppressWarnings("unused")
	private void transferToPage(Fragment fragment, AnimationType animationType, boolean isAddBackStack,
			Bundle extraData) {
		// Reuses the fragment's existing arguments when present and merges extraData into them, so
		// keys in extraData overwrite earlier ones with the same name.
		Bundle bundle;
		if (fragment.getArguments() == null) {
			bundle = new Bundle();
		} else {
			bundle = fragment.getArguments();
		}
		if (extraData != null) {
			bundle.putAll(extraData);
		}
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		switch (animationType) {
		case SLIDE:
			ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case ZOOM:
		// ZOOM and any other value share the zoom animations.
		default:
			ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out);
			break;
		}
		fragment.setArguments(bundle);
		ft.replace(R.id.userinfo_fragment_change, fragment);
		if (isAddBackStack) {
			ft.addToBackStack(fragment.getClass().getName());
		}
		ft.commit();
	}
	
	/**
	 * Holds the cropped avatar. It is written on the upload thread and shown by handleMessage on
	 * code 100, so it is displayed only after an upload succeeds.
	 */
	public Bitmap bitmap;
	
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
		System.out.println(requestCode + "---" + requestCode);
		final Intent intent = data;
		if (requestCode == 100) {
			if (resultCode == 101) {
				showProgress();
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The cropped image arrives as a Bitmap parcelable under the key img.
							bitmap = (Bitmap) intent.getExtras().getParcelable("img");
							FileUtils.mkDir(FileUtils.SDCARD_PATH + "/HelpLove/");
							// The bitmap is saved as a JPEG at quality 100 to a fixed file in the
							// HelpLove folder, overwriting any earlier upload. That file is then
							// sent under the field name file together with the encoded DTO.
							FileOutputStream fos = new FileOutputStream(FileUtils.SDCARD_PATH + "/HelpLove/img.jpg");
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
							File file = new File(FileUtils.SDCARD_PATH + "/HelpLove/img.jpg");
							RequestPicDTO requestUserDTO = new RequestPicDTO();
							requestUserDTO.setContributorId(application.getContributor().getContributorId());
							System.out.println("application.getContributor()---" + application.getContributor());
							InputStream in = HttpUtils.uploadFile(Constant.BASE_URL + "contributor_changeHead.action", "file",
									file, "image/jpeg", encoder(requestUserDTO));
							System.out.println("requestUserDTO---" + encoder(requestUserDTO));
							byte[] bs = FileUtils.stream2bytes(in);
							// A null byte array and an empty body both map to -4, the network
							// error message.
							if (bs != null) {
								String result = new String(bs, "UTF-8");
								System.out.println("result---" + result);
								if (result == null || "".equals(result)) {
									handler.sendEmptyMessage(-4);
								} else {
									ResponsePicDTO dto = decoder(result, ResponsePicDTO.class);
									if (dto.isSuccess()) {
										SharedPreferences.Editor editor = preferences.edit();
										// Preferences keep the relative path from the reply. The
										// cached contributor and the image cache use the full URL,
										// which is BASE_URL plus that path.
										editor.putString("HeadPath", dto.getPath());
										editor.commit();
										application.getContributor().setHeadPath(Constant.BASE_URL + dto.getPath());
										new ImageFileCache()
												.saveBitmap(
														bitmap,
														Constant.BASE_URL + dto.getPath());
										handler.sendEmptyMessage(100);
									} else {
										handler.sendEmptyMessage(-100);
									}
								}
							} else {
								handler.sendEmptyMessage(-4);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception here sends -1, which handleMessage reports through its
							// default message.
							handler.sendEmptyMessage(-1);
						}
					}
				}).start();
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes come from the worker threads: -100, -4 and 100 from the avatar upload, and 200 and
		// 550 from the profile update. -1, 555 and any other value fall to the default message.
		switch (msg.what) {
		case -100:
			showMsg("修改头像失败！");
			break;
		case -4:
			showMsg("网络异常，请重试！");
			break;
		case 100:
			img_head.setImageBitmap(bitmap);
			showMsg("修改头像成功！");
			break;
		case 200:// ResponseContributorDTO
			if (msg.obj instanceof ResponseContributorDTO) {
				((ResponseContributorDTO) msg.obj).getRows();
				String mes = ((ResponseContributorDTO) msg.obj).getMessage();
				showMsg("" + mes);
				// The server message is shown either way. Only a successful reply copies the
				// submitted values into the cached contributor and returns the title button to
				// edit mode.
				if (((ResponseContributorDTO) msg.obj).isSuccess()) {
					// 在application中修改数据
					application.getContributor().setAddress(changeAdr);
					application.getContributor().setEmail(changeEmail);
					application.getContributor().setPostCode(changePostcode);
					application.getContributor().setLickName(changeNikeName);
					application.getContributor().setRealName(changeName);
					// changeGender holds the text of the checked radio button, so 男 stores 1 and
					// anything else stores 0, matching the values sent.
					application.getContributor().setGender("男".equals(changeGender) ? 1 : 0);
					// 页面操作数据
					titlebtnMorCha = true;
					titlebtnMore.setTextColor(Color.WHITE);
					titlebtnMore.setText("编辑资料");
				}
			}
			break;
		case 550:
			showMsg("网络故障,无法连接服务器!");
			break;
		default:
			showMsg("网络异常,无法连接服务器!");
			break;
		}
		// Runs after every code, so the submit guard is released and the progress dialog closed
		// whether the request succeeded or failed.
		isSubmitMit = true;
		super.dissmissProgress();
	}
	
	/**
	 * 描 述：标记，防止重复提交
	 */
	private boolean isSubmitMit = true;
}
