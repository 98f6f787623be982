/*
 * Dialog with a title, content text, cancel and confirm buttons, and an icon chosen by alert type.
 * Setters store their values in fields and also apply them to the views once they exist. onCreate,
 * which runs on the first show, applies all stored values, so the setters can be called before or
 * after show(). A button with no listener dismisses the dialog; a button with a listener leaves
 * closing to that listener.
 */
package com.tordedor.helplove.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.R;

/**
 * 提示对话框：标题、内容、确认与取消按钮和一个表示类型的图标；显示中也可切换类型。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	/**
	 * NORMAL_TYPE, or any value not listed here, hides all four icons.
	 */
	public static final int NORMAL_TYPE = 0;
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;
	public static final int CUSTOM_IMAGE_TYPE = 4;

	/**
	 * Fields from here to the listeners hold the setter values until onCreate can apply them.
	 */
	private int mAlertType;
	private String mTitleText;
	private String mContentText;
	private String mCancelText;
	private String mConfirmText;
	private boolean mShowCancel;
	private int mCustomImgRes;
	private OnSweetClickListener mCancelClickListener;
	private OnSweetClickListener mConfirmClickListener;

	// 视图在 onCreate 之后才存在
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private Button mCancelButton;
	private Button mConfirmButton;
	private ImageView mCustomImage;
	private View mErrorFrame;
	private View mSuccessFrame;
	private View mWarningFrame;

	public static interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context) {
		this(context, NORMAL_TYPE);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.swedlg_alert_dialog);
		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		mAlertType = alertType;
		// A default title is present unless setTitleText replaces it; a null or empty title hides
		// the title view.
		mTitleText = context.getString(R.string.swedlg_default_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweet_alert_dialog);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mContentTextView = (TextView) findViewById(R.id.content_text);
		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mConfirmButton = (Button) findViewById(R.id.confirm_button);
		mCustomImage = (ImageView) findViewById(R.id.custom_image);
		mErrorFrame = findViewById(R.id.error_frame);
		mSuccessFrame = findViewById(R.id.success_frame);
		mWarningFrame = findViewById(R.id.warning_frame);
		mCancelButton.setOnClickListener(this);
		mConfirmButton.setOnClickListener(this);

		// 把 show() 之前设置的内容放到视图上
		setTitleText(mTitleText);
		setContentText(mContentText);
		setCancelText(mCancelText);
		setConfirmText(mConfirmText);
		showCancelButton(mShowCancel);
		setCustomImage(mCustomImgRes);
		// The type is applied last, so its confirm button background is the one that is shown.
		changeAlertType(mAlertType);
	}

	/** 切换类型（可在对话框显示时调用）：只显示该类型的图标。 */
	public void changeAlertType(int alertType) {
		mAlertType = alertType;
		// A null mConfirmButton means onCreate has not run yet, so the type is only stored and is
		// applied there.
		if (mConfirmButton == null) {
			return;
		}
		// Only the frame matching the type is shown, for example ERROR_TYPE shows only
		// mErrorFrame, and NORMAL_TYPE hides every icon.
		mErrorFrame.setVisibility(alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
		mSuccessFrame.setVisibility(alertType == SUCCESS_TYPE ? View.VISIBLE : View.GONE);
		mWarningFrame.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
		mCustomImage.setVisibility(alertType == CUSTOM_IMAGE_TYPE ? View.VISIBLE : View.GONE);
		// 警告类型的确认按钮为红色
		mConfirmButton.setBackgroundResource(alertType == WARNING_TYPE
				? R.drawable.swedlg_buttonbg_red : R.drawable.swedlg_buttonbg_blue);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		if (mTitleTextView != null) {
			mTitleTextView.setText(text);
			// A null or empty text hides the view, so it takes up no space.
			mTitleTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		if (mContentTextView != null) {
			mContentTextView.setText(text);
			mContentTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		}
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelText = text;
		// A null text leaves the button's existing label in place.
		if (mCancelButton != null && text != null) {
			mCancelButton.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setConfirmText(String text) {
		mConfirmText = text;
		if (mConfirmButton != null && text != null) {
			mConfirmButton.setText(text);
		}
		return this;
	}

	public SweetAlertDialog showCancelButton(boolean isShow) {
		mShowCancel = isShow;
		if (mCancelButton != null) {
			mCancelButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		return this;
	}

	/** 自定义图标，在 CUSTOM_IMAGE_TYPE 时显示。 */
	public SweetAlertDialog setCustomImage(int resId) {
		mCustomImgRes = resId;
		// resId 0 leaves the layout's image unchanged.
		if (mCustomImage != null && resId != 0) {
			mCustomImage.setImageResource(resId);
		}
		return this;
	}

	/** listener 为 null 时，点击取消按钮关闭对话框。 */
	public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
		mCancelClickListener = listener;
		return this;
	}

	/** listener 为 null 时，点击确认按钮关闭对话框。 */
	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on the cancel button is treated as a confirm click.
		OnSweetClickListener listener = v.getId() == R.id.cancel_button
				? mCancelClickListener : mConfirmClickListener;
		if (listener != null) {
			// When a listener is present, the dialog stays open until the listener calls
			// dismiss().
			listener.onClick(this);
		} else {
			dismiss();
		}
	}
}
