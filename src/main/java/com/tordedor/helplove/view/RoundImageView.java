/*
 * ImageView that paints its drawable as a circle filling the smaller side of the padded area,
 * using a scaled and centred BitmapShader. Drawables that are not BitmapDrawable are drawn once
 * into a bitmap, which is kept until the drawable changes.
 */
package com.tordedor.helplove.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 把图片画成圆形（居中裁剪）的 ImageView，用于圆形头像。
 */
public class RoundImageView extends ImageView {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix shaderMatrix = new Matrix();
	// 非位图Drawable转换后的缓存
	private Drawable cachedDrawable;
	/**
	 * This is paired with cachedDrawable and is valid only while getDrawable() returns that same
	 * object.
	 */
	private Bitmap cachedBitmap;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int w = getWidth() - left - getPaddingRight();
		int h = getHeight() - top - getPaddingBottom();
		// With no drawable or no room inside the padding, nothing is drawn.
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, w, h);
		if (bitmap == null) {
			return;
		}
		// 居中裁剪：缩放到刚好盖满圆，然后居中。
		float size = Math.min(w, h);
		// Example: a content area of 100x80 gives size 80. A 200x100 bitmap then gets scale
		// max(0.4, 0.8) = 0.8, which makes it 160x80, so it covers the circle's square on both
		// axes.
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		// Continuing the example, x shifts by (100 - 160) / 2 = -30 and y by (80 - 80) / 2 = 0,
		// centring the scaled bitmap on the circle at (left+50, top+40).
		shaderMatrix.postTranslate(left + (w - bitmap.getWidth() * scale) / 2f,
				top + (h - bitmap.getHeight() * scale) / 2f);
		// CLAMP repeats edge pixels if the circle ever extends beyond the scaled bitmap.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(left + w / 2f, top + h / 2f, size / 2f, paint);
	}

	private Bitmap toBitmap(Drawable drawable, int w, int h) {
		// A BitmapDrawable's own bitmap is used directly and is never cached.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable != cachedDrawable) {
			// Drawables with no intrinsic size, which report -1, are drawn at the current content
			// size instead.
			int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
			int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
			Bitmap bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
			// The drawable's bounds are saved and restored, so drawing it into the bitmap does not
			// change how it is laid out elsewhere.
			Rect old = new Rect(drawable.getBounds());
			drawable.setBounds(0, 0, bw, bh);
			drawable.draw(new Canvas(bitmap));
			drawable.setBounds(old);
			cachedDrawable = drawable;
			cachedBitmap = bitmap;
		}
		return cachedBitmap;
	}
}
