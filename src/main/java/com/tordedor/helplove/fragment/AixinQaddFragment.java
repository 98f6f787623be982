/*
 * Builds a form where a logged-in user enters an item's name, description and category, and picks
 * up to three photos, then publishes it to the server as a donation. The category and photos
 * arrive through static setters, so the views and the chosen values are kept in static fields that
 * those setters can reach. imgViewSwich records which image slot the next picture belongs to.
 * Publishing shows a confirmation dialog, then starts a background thread that saves one bitmap as
 * a JPEG, uploads it with the encoded request DTO, and posts a result code to handler.
 * handleMessage then re-enables publishing, reports the outcome and, on success, clears the form.
 */
package com.tordedor.helplove.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.BaseFragmentChild;
import com.tordedor.helplove.HelpFragmentManager;
import com.tordedor.helplove.HelpLoveAction;
import com.tordedor.helplove.MainAixinActivity;
import com.tordedor.helplove.R;
import com.tordedor.helplove.dto.RequestDonateLoveAddDto;
import com.tordedor.helplove.dto.RequestDonateLoveDTO;
import com.tordedor.helplove.dto.ResponseDonateLoveAddDto;
import com.tordedor.helplove.dto.ResponseDonateLoveDTO;
import com.tordedor.helplove.entity.DonateLove;
import com.tordedor.helplove.util.FileUtils;
import com.tordedor.helplove.util.HttpUtils;
import com.tordedor.helplove.util.NetStateUtils;
import com.tordedor.helplove.widget.SweetAlertDialog;
import com.tordedor.helplove.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
 * 用户添加爱心物品页面
 */
public class AixinQaddFragment extends BaseFragmentChild implements View.OnClickListener {
	/**
	 * These are static so the static setters below can reach them. They point at the views from
	 * the most recent onCreateView.
	 */
	private static TextView goodsType;
	/**
	 * Stays null until a category is picked. Publishing is refused while it is null, and
	 * addGoodsSuccess sets it back to null.
	 */
	private static Integer strgType;// 物品类别
	private EditText goodsName;// 物品名称
	private EditText goodsDesc;// 物品描述
	/**
	 * Read on the publish click on the UI thread, and later read by the upload thread when it
	 * builds the request.
	 */
	private String strName;
	private String strDesc;
	
	private static ImageView imgView1;
	private static ImageView imgView2;
	private static ImageView imgView3;
	/**
	 * 1, 2 or 3 names the slot that the next picture fills. It is set just before the picture
	 * dialog opens. At 0, setResultImageBitmap changes nothing.
	 */
	public static int imgViewSwich = 0;
	/**
	 * The upload reads these fields, not the ImageView contents, so a slot only counts as chosen
	 * while its bitmap is stored here.
	 */
	public static Bitmap imgView1Bitmap;
	public static Bitmap imgView2Bitmap;
	public static Bitmap imgView3Bitmap;
	/**
	 * Blocks a second publish while an upload is running. It is set false when the thread starts,
	 * and handleMessage sets it back to true on any message.
	 */
	private boolean isAllowClick = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_aixinq_add, container,
				false);
		initPageContent(view);
		return view;
	}

	/**
	 * Links the layout views to the static fields and sends every click to onClick.
	 */
	private void initPageContent(View v) {
		Button pubh = (Button) v.findViewById(R.id.btn_qAdd_publish);
		pubh.setOnClickListener(this);
		goodsType = (TextView) v.findViewById(R.id.txt_qAdd_type);
		goodsType.setOnClickListener(this);
		goodsName = (EditText) v.findViewById(R.id.txt_qAdd_goodsname);
		goodsDesc = (EditText) v.findViewById(R.id.txt_qAdd_goodsDesc);
		imgView1 = (ImageView) v.findViewById(R.id.aixinqAdd_img1);
		imgView2 = (ImageView) v.findViewById(R.id.aixinqAdd_img2);
		imgView3 = (ImageView) v.findViewById(R.id.aixinqAdd_img3);

		imgView1.setOnClickListener(this);
		imgView2.setOnClickListener(this);
		imgView3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the category picker with selectType 1 and hides the current fragment. The chosen
		// name and id are applied through setResultTextvStr.
		case R.id.txt_qAdd_type:
			Bundle bundle = new Bundle();
			bundle.putInt("selectType", 1);
			SelectTypeFragment fmSt = new SelectTypeFragment();
			HelpFragmentManager.setLoveHelpFragmentHide(
					getActivity().getSupportFragmentManager(), fmSt,
					application.getCurrentFragment(), bundle, true);
			break;
		case R.id.aixinqAdd_img1:
			imgViewSwich = 1;
			showAlertDialogPicture().show();
			break;
		case R.id.aixinqAdd_img2:
			imgViewSwich = 2;
			showAlertDialogPicture().show();
			break;
		case R.id.aixinqAdd_img3:
			imgViewSwich = 3;
			showAlertDialogPicture().show();
			break;
		case R.id.btn_qAdd_publish:
			// 发布物品
			strName = goodsName.getText().toString().trim();
			strDesc = goodsDesc.getText().toString().trim();
			// Checks run in order: name, then description, then category. Only the first missing
			// field is reported. Nothing happens for a user who is not logged in.
			if (super.isLoginUser()) {
				if (TextUtils.isEmpty(strName)) {
					showMsg("请输入物品名称！");
				} else if (TextUtils.isEmpty(strDesc)) {
					showMsg("请输入物品描述信息");
				} else if (strgType == null) {
					showMsg("请选择物品类别");
				} else {
					// isAllowClick stops a new confirmation while an earlier upload has not yet
					// answered.
					if (super.isLoginUser() && isAllowClick) {
						showAlertDialogPublish();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * setResultTextvStr:(设置文本框数据).
	 * 
	 */
	public static void setResultTextvStr(String typeName, int id) {
		// If the form view has not been created yet, both the label and strgType stay unchanged.
		if (goodsType != null) {
			strgType = id;
			goodsType.setText("" + typeName);
		}
	}

	/**
	 * setResultImageBitmap:(设置图片).
	 * 
	 */
	public static void setResultImageBitmap(Bitmap bitmap) {
		try {
			// A slot is filled only when imgViewSwich matches it and its view exists. Otherwise
			// the bitmap is dropped. Exceptions are printed and not rethrown.
			if (imgViewSwich == 1 && imgView1 != null) {
				imgView1Bitmap = bitmap;
				imgView1.setImageBitmap(bitmap);
			} else if (imgViewSwich == 2 && imgView2 != null) {
				imgView2Bitmap = bitmap;
				imgView2.setImageBitmap(bitmap);
			} else if (imgViewSwich == 3 && imgView3 != null) {
				imgView3Bitmap = bitmap;
				imgView3.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private AlertDialog showAlertDialogPicture() {
		final String[] items = { "拍照", "从相册选择", "取消" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("选择图片!");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// The item index follows the order of the items array: 0 is the camera, 1 is the
				// gallery, and any other index resets the slot.
				if (item == 0) {// 拍照
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri myuri = null;
					try {
						// If the file cannot be created, myuri stays null and the camera intent
						// still starts with it.
						myuri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					intent.putExtra("return-data",
							true);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, myuri);
					// The request is started on the activity, so the result goes to the activity.
					// The capture URI is stored on its static field so the location can be found
					// there.
					MainAixinActivity.mImageCaptureUri = myuri;
					try {
						// Request code 1 (MEDIA_TYPE_IMAGE) marks camera results. The gallery uses
						// code 3, which lets the two results be told apart.
						getActivity().startActivityForResult(intent,
								MEDIA_TYPE_IMAGE);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				} else if (item == 1) {// 从相册选择
					Intent intent = new Intent();
					// 开启Pictures画面Type设定为image
					intent.setType("image/*");
					// 使用Intent.ACTION_GET_CONTENT这个Action
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// 取得相片后返回本画面
					getActivity().startActivityForResult(
							Intent.createChooser(intent,
									"Complete action using"), 3);
				} else {
					// The third option puts the default image back in the selected slot.
					if (imgViewSwich == 1) {
						// Clearing the stored bitmap keeps this slot out of the next upload.
						if (imgView1Bitmap != null) {
							imgView1Bitmap = null;
						}
						imgView1.setImageResource(R.drawable.contributor_defimg);
					} else if (imgViewSwich == 2) {
						if (imgView2Bitmap != null) {
							imgView2Bitmap = null;
						}
						imgView2.setImageResource(R.drawable.contributor_defimg);
					} else if (imgViewSwich == 3) {
						imgView3.setImageResource(R.drawable.contributor_defimg);
					}
				}
			}
		});
		AlertDialog alert = builder.create();
		return alert;
	}

	/**
	 * Used both as the camera request code and as the only type for which getOutputMediaFile
	 * builds a name.
	 */
	private final static int MEDIA_TYPE_IMAGE = 1;

	private Uri getOutputMediaFileUri(int type) throws IOException {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/**
	 * External storage counts as usable only when its state is exactly MEDIA_MOUNTED.
	 */
	private boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/** Create a File for saving an image */
	private java.io.File getOutputMediaFile(int type) throws IOException {
		File mediaFile = null;
		// When storage is mounted, the photo goes to Pictures/MyCameraApp/IMG_<timestamp>.jpg. It
		// returns null if the folder cannot be made or the type is not MEDIA_TYPE_IMAGE. Otherwise
		// the path is built under FileUtils.APP_LOVE.
		if (hasSDCard()) {
			File mediaStorageDir = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					"MyCameraApp");

			// Create the storage directory if it does not exist
			if (mediaStorageDir != null) {
				if (!mediaStorageDir.exists()) {
					if (!mediaStorageDir.mkdirs()) {
						return null;
					}
				}
			}

			// Create a media file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());

			if (type == MEDIA_TYPE_IMAGE) {
				mediaFile = new File(mediaStorageDir.getPath() + File.separator
						+ "IMG_" + timeStamp + ".jpg");
			}
		} else {
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			mediaFile = FileUtils.newFile(FileUtils.APP_LOVE + "IMG_"
					+ timeStamp + ".jpg");
		}

		return mediaFile;
	}

	/**
	 * 发布前弹出提示
	 */
	private void showAlertDialogPublish() {
		SweetAlertDialog dialog = new SweetAlertDialog(getActivity(),
				3);
		dialog.setTitleText("确认发布?").setContentText("你的爱心信息将会帮助一个有需要的人\n")
				.setCancelText("取消").setConfirmText("确定")
				.showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						// Confirming dismisses the dialog first, then starts the upload.
						// Cancelling only dismisses it.
						sDialog.dismiss();
						requestDonateLove_saveFromApp();
					}
				}).show();
	}

	/**
	 * 发布信息功用方法
	 */
	private void requestDonateLove_saveFromApp() {
		// With no network nothing is sent and no message is shown. isAllowClick stays true, so the
		// user can try again.
		if (NetStateUtils.isAvilable(getActivity())) {
			showProgressDialog("数据提交中,请稍后! ");
			isAllowClick = false;
			new Thread(new Runnable() {

				@Override
				public void run() {
					File file = null;
					try {
						// 上传第一张已选的图片
						Bitmap bitmap = imgView1Bitmap != null ? imgView1Bitmap
								: imgView2Bitmap != null ? imgView2Bitmap : imgView3Bitmap;
						if (bitmap != null) {
							FileUtils.mkDir(FileUtils.SDCARD_PATH + "/HelpLove/");
							// Each publish writes to the same fixed path, replacing the previous
							// image, at JPEG quality 100.
							FileOutputStream fos = new FileOutputStream(
									FileUtils.SDCARD_PATH + "/HelpLove/img.jpg");
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
							file = new File(FileUtils.SDCARD_PATH + "/HelpLove/img.jpg");
						}

						RequestDonateLoveAddDto requestAddDto = new RequestDonateLoveAddDto();
						requestAddDto.setContributorId(application.getContributorId());
						requestAddDto.setItemsDesc(""+strDesc);
						requestAddDto.setItemsName(""+strName);
						requestAddDto.setItId(strgType);
						// Every item published from this form is sent with love type 1.
						requestAddDto.setLoveType(1);
						
						// The image goes in the multipart field "file", and the encoded request
						// DTO goes with it.
						InputStream in = HttpUtils.uploadFile(Constant.BASE_URL + "donateLove_saveFromApp.action", "file", file,
								"image/jpeg", encoder(requestAddDto));
						byte byt[] = FileUtils.stream2bytes(in);
						// Result codes: 200 carries the parsed response, 555 means an empty body,
						// and 550 means no bytes or an exception.
						if (byt != null) {
							String result = new String(byt, "UTF-8");
							if (result != null && !"".equals(result)) {
								ResponseDonateLoveAddDto ahDTO = decoder(result, ResponseDonateLoveAddDto.class);
								Message mess = new Message();
								mess.obj = ahDTO;
								mess.what = 200;
								handler.sendMessage(mess);
							} else {
								handler.sendEmptyMessage(555);
							}
						} else {
							handler.sendEmptyMessage(550);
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
	 * 查询状态为2的爱心信息，并从用户已添加列表中移除
	 */
	private void requestDonateLove() {
		// Asks the server for this contributor's entries with status 2. Code 300 carries the
		// response and 556 reports a failure. handleMessage then removes each returned loveNo from
		// the application's user-added list.
		if (NetStateUtils.isAvilable(getActivity())) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestDonateLoveDTO requestDTO = new RequestDonateLoveDTO();
						requestDTO.setContributorId(application.getContributorId());
						requestDTO.setLoveStatus(2);
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("jsonData", encoder(requestDTO));

						String result = requestByPost(Constant.BASE_URL + "donateLove_find.action", params);
						if (result != null && !"".equals(result)) {
							ResponseDonateLoveDTO responseUserDTO = decoder(result, ResponseDonateLoveDTO.class);
							Message mess = new Message();
							mess.obj = responseUserDTO;
							mess.what = 300;
							handler.sendMessage(mess);
						} else {
							handler.sendEmptyMessage(556);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(556);
					}
				}
			}).start();

		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Re-enabled for every message code, including failures, so the form never stays locked
		// after a reply.
		isAllowClick = true;
		switch (msg.what) {
		case 200:
			if (msg.obj instanceof ResponseDonateLoveAddDto) {
				ResponseDonateLoveAddDto rD = (ResponseDonateLoveAddDto) msg.obj;
				if (rD.isSuccess()) {
					// Sets the flag and calls onResume on the list fragment directly, if it
					// exists, before the form is cleared.
					HelpLoveAction.donateAddquan = true;
					if (MainAixinActivity.managerHelpFragment.getAixinQquanFragment() != null) {
						MainAixinActivity.managerHelpFragment.getAixinQquanFragment().onResume();
					}
					addGoodsSuccess();
					showMsg(rD.getMessage());
				} else {
					showMsg("失败:" + rD.getMessage());
				}
			} else {
				showMsg("网络故障！！");
			}
			break;
		// A failed status-2 query is silent, because it was not started by a user action.
		case 556:
			break;
		case 300:
			if (msg.obj instanceof ResponseDonateLoveDTO) {
				ResponseDonateLoveDTO rD = (ResponseDonateLoveDTO) msg.obj;
				if (rD.isSuccess() && rD.getRows() != null && rD.getRows().size() > 0) {
					List<DonateLove> listDonate = rD.getRows();
					for (DonateLove item : listDonate) {
						if (!TextUtils.isEmpty(item.getLoveNo())) {
							application.removeUserAddLove(item.getLoveNo());
						}
					}
				}
			} else {
				showMsg("网络类型错误");
			}
			break;
		case 550:
			showMsg(" 网络故障,请稍后! ");
			break;
		// This branch covers code 555 (empty upload reply) and any other code.
		default:
			showMsg("网络异常,请重试!");
			break;
		}
		// Runs after every branch, so the progress dialog opened for the upload is always closed.
		dissmissProgressDialog();
	}

	/**
	 * 发布需求信息后，清空界面数据
	 */
	private void addGoodsSuccess() {
		imgView1Bitmap = null;
		imgView1.setImageResource(R.drawable.contributor_defimg);
		imgView2Bitmap = null;
		imgView2.setImageResource(R.drawable.contributor_defimg);
		imgView3Bitmap = null;
		imgView3.setImageResource(R.drawable.contributor_defimg);
		goodsType.setText("类型选择");
		goodsName.setText("");
		goodsDesc.setText("");
		strgType = null;
		// Saves the count as one more than the application's current value. commit writes it
		// synchronously.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("userAddGoods", application.getuserAddGoods() + 1);
		editor.commit();
	}

}
