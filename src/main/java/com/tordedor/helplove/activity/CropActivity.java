/*
 * Picks an image through any app that handles ACTION_GET_CONTENT, previews a reduced copy and
 * returns it. onCreate wires the back and OK buttons and launches the picker at once. Each
 * successful pick is decoded to at most 300 px and kept in the bitmap field, replacing the last
 * one. OK reopens the picker while nothing is held; otherwise it finishes with the bitmap.
 * decodeSmallBitmap is a static helper that MainAixinActivity also uses.
 */
package com.tordedor.helplove.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordedor.helplove.BaseActivity;
import com.tordedor.helplove.R;

import java.io.InputStream;

/**
 * 通过其他应用（ACTION_GET_CONTENT）选择图片，预览缩小后的副本，
 * 以结果码 101 和 Bitmap 附加数据 "img" 返回。
 */
public class CropActivity extends BaseActivity implements View.OnClickListener {
	private static final int PICK_FROM_FILE = 1;
	// 图片最长边。结果要经过 Binder 传递，必须小。
	private static final int MAX_SIZE = 300;

	private ImageView ivPhoto;
	/**
	 * Null until the first successful pick; it decides whether a cancel closes the screen and what
	 * OK does.
	 */
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		((TextView) findViewById(R.id.txt_title)).setText("选择头像");
		findViewById(R.id.btn_title_back).setOnClickListener(this);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		((Button) findViewById(R.id.btn_ok)).setOnClickListener(this);
		pickImage();
	}

	// 打开图库选择图片
	private void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			startActivityForResult(intent, PICK_FROM_FILE);
		} catch (ActivityNotFoundException e) {
			showMsg("没有可以选择图片的应用");
			// With no picker available, the screen closes without setResult, so the caller sees
			// RESULT_CANCELED.
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_FROM_FILE) {
			return;
		}
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			// 取消选择：不返回结果。
			if (bitmap == null) {
				finish();
			}
			return;
		}
		Bitmap picked = decodeSmallBitmap(this, data.getData(), MAX_SIZE);
		if (picked == null) {
			showMsg("图片读取失败");
			if (bitmap == null) {
				finish();
			}
			return;
		}
		bitmap = picked;
		ivPhoto.setImageBitmap(bitmap);
	}

	// 按比例缩小解码，最长边不超过 maxSize（爱心圈的图片也用它）。
	public static Bitmap decodeSmallBitmap(Context context, Uri uri, int maxSize) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			opts.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			if (opts.outWidth <= 0 || opts.outHeight <= 0) {
				return null;
			}
			int longest = Math.max(opts.outWidth, opts.outHeight);
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = 1;
			// Doubles the sample size while one more halving would still leave the longest side at
			// or above maxSize. For a 2000 px side and a maxSize of 300, 2000/8=250 stops it at 4,
			// giving 500 px, which the scaling below brings to 300.
			while (longest / (opts.inSampleSize * 2) >= maxSize) {
				opts.inSampleSize *= 2;
			}
			in = context.getContentResolver().openInputStream(uri);
			Bitmap decoded = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			if (decoded == null) {
				return null;
			}
			longest = Math.max(decoded.getWidth(), decoded.getHeight());
			if (longest > maxSize) {
				float scale = (float) maxSize / longest;
				Bitmap scaled = Bitmap.createScaledBitmap(decoded,
						Math.max(1, Math.round(decoded.getWidth() * scale)),
						Math.max(1, Math.round(decoded.getHeight() * scale)), true);
				// createScaledBitmap may return the same object when the size is unchanged, and
				// recycling it then would destroy the result.
				if (scaled != decoded) {
					decoded.recycle();
				}
				decoded = scaled;
			}
			return decoded;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_back:
			finish();
			break;
		case R.id.btn_ok:
			if (bitmap == null) {
				pickImage();
			} else {
				setResult(101, new Intent().putExtra("img", bitmap));
				finish();
			}
			break;
		default:
			break;
		}
	}
}
