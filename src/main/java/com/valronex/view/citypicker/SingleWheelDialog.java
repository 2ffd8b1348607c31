/*
 * A bottom-anchored dialog with one wheel, driven by a caller-supplied adapter, that reports the
 * picked row through OnItemPickListener. A pick happens either by tapping the already-centred row
 * or by pressing done, and both paths dismiss the dialog. Cancel dismisses without reporting
 * anything.
 */
package com.valronex.view.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valronex.R;
import com.valronex.view.citypicker.wheel.OnWheelChangedListener;
import com.valronex.view.citypicker.wheel.WheelView;
import com.valronex.view.citypicker.wheel.adapter.AbstractWheelTextAdapter;

public class SingleWheelDialog extends Dialog {

	/**
	 * Receives the adapter together with the row index, so one listener can read the item from
	 * whichever adapter it was given.
	 */
	public interface OnItemPickListener {

		void onItemSelected(AbstractWheelTextAdapter wheelAdapter, int index);
	}

	private Activity activity;

	private static final int VISIBLE_ITEMS = 5;

	public SingleWheelDialog(Activity activity, final AbstractWheelTextAdapter adapter,
							 final OnItemPickListener listener) {
		super(activity);
		this.activity = activity;
		// 去掉默认title和设置背景
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setGravity(Gravity.BOTTOM);
		// An empty BitmapDrawable draws no bitmap, leaving the window without the theme's default
		// background.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);

		// 加载布局文件，位于res/layout/picker_dialog_one.xml
		View view = getLayoutInflater()
				.inflate(R.layout.picker_dialog_one, null);
		// The content gets the display's full pixel width so the dialog spans the screen.
		int width = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		super.setContentView(view, new ViewGroup.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT));

		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
		wheelView.setViewAdapter(adapter);
		wheelView.setCyclic(false);
		wheelView.setVisibleItems(VISIBLE_ITEMS);
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int itemIndex) {
				// A tap on a non-centred row scrolls to it over 500 ms. A tap on the centred row
				// counts as a pick and closes the dialog, and this path does not check the
				// adapter's item count.
				if (itemIndex != wheelView.getCurrentItem()) {
					wheelView.scrollToItem(itemIndex, true, 500);
				} else {
					if (listener != null) {
						listener.onItemSelected(adapter, itemIndex);
					}
					dismiss();
				}
			}
		});

		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentItem = wheelView.getCurrentItem();
				// With an empty adapter the listener is skipped, so done only dismisses.
				if (listener != null && adapter.getItemsCount() > 0) {
					listener.onItemSelected(adapter, currentItem);
				}
				dismiss();
			}
		});
	}
}
