/*
 * Small UI helpers: wrap views in a MaterialRippleLayout ripple, build spinner adapters from
 * string arrays, and pick a color from a fixed palette by index. The shorter injectRipple overload
 * only supplies a default background color and hands the views to the full one.
 */
package com.velrazo.smartlockservant;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import com.balysv.materialripple.MaterialRippleLayout;

/**
 * 界面辅助工具类
 */
public class UIHelper {

	public final static float ITEM_ALPHA = .7f;

	/**
	 * 添加波纹效果
	 * 
	 * @param context
	 * @param views
	 */
	public static void injectRipple(Context context, View... views) {
		// Uses R.color.toolbar_background as the ripple background and delegates to the overload
		// below.
		injectRipple(context, context.getResources().getColor(R.color.toolbar_background), views);
	}

	/**
	 * 添加波纹效果
	 * 
	 * @param context
	 * @param backColor
	 * @param views
	 */
	public static void injectRipple(Context context, int backColor, View... views) {
		// Wraps each view in turn with identical settings; an empty argument list does nothing.
		for (int i = 0; i < views.length; i++) {
			MaterialRippleLayout.on(views[i])
					.rippleBackground(backColor)
					.rippleColor(context.getResources().getColor(R.color.ripple_color))
					.rippleAlpha(.2f)
					.rippleHover(true).create();
		}
	}

	public static ArrayAdapter getSpinnerAdapter(Context context,String[] mStrings) {
		// Each row is inflated from R.layout.item_spinner and shows one string of mStrings.
		ArrayAdapter adapter = new ArrayAdapter(context,R.layout.item_spinner, mStrings);
		return adapter;
	}

	/**
	 * Seventy entries: the same ten opaque colors repeated seven times, so for i below 60,
	 * color[i] equals color[i + 10].
	 */
	public static int[] color = new int[]{0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A,
			0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A,
			0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A,
			0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A,
			0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A,
			0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A,
			0xFFF6AE33, 0xFF27B086, 0xFF157BC0, 0xFF7DB53A, 0xFFA16BAC, 0xFFB5462B, 0xFFE0DB6A, 0xFF646BAC, 0xFFC8462B, 0xFF1EDB6A};

	public static int getColor(int num) {
		// Only indexes at or past the end are replaced: getColor(75) returns color[0], while
		// getColor(12) returns color[12], the third color of the cycle.
		if (num >= color.length)
			num = 0;
		return color[num];
	}
}
