/*
 * Plain holder of a title, icon and Intent, with public fields and no behavior.
 */
package com.tordedor.helplove.util;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * 图库选择相关
 */
public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
