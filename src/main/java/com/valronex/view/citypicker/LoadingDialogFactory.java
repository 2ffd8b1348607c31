/*
 * Builds a loading dialog from a layout holding an image and a tip text, optionally swapping the
 * image and starting an animation on it. The dialog cannot be cancelled and is returned without
 * being shown.
 */
package com.valronex.view.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;

public class LoadingDialogFactory {

	public static Dialog createLoadingDialog(Context context, String msg,
											 boolean anim, int imageResId) {
		View v = LayoutInflater.from(context).inflate(R.layout.picker_loading_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		ImageView imgView = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		// Zero keeps whatever image the layout defines.
		if (imageResId != 0) {
			imgView.setImageResource(imageResId);
		}
		if (anim) {
			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.loading_animation);
			imgView.startAnimation(animation);
		}

		// TextUtils.isEmpty treats null and empty alike, so both hide the tip entirely instead of
		// leaving a blank line.
		if (TextUtils.isEmpty(msg)) {
			tipTextView.setVisibility(View.GONE);
		} else {
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText(msg);
		}

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		// With the back key disabled, the caller must dismiss the dialog itself once loading ends.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;

	}
}
