/*
 * A bottom-anchored dialog with three linked wheels for province, city and county, built from a
 * caller-supplied province list. Each wheel's adapter reads the shared lists provinces, cities and
 * counties on every call. When the province or city wheel stops scrolling, a delayed message
 * refills the lists below it in place and invalidates those wheels. setSelection seeds the first
 * position, and a pending flag lets the first province refill restore the chosen city. Done hands
 * the three centred items, or null for an empty list, to OnAddressSelectedListener.
 */
package com.valronex.view.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.valronex.R;
import com.valronex.view.citypicker.address.City;
import com.valronex.view.citypicker.address.County;
import com.valronex.view.citypicker.address.Province;
import com.valronex.view.citypicker.wheel.OnWheelChangedListener;
import com.valronex.view.citypicker.wheel.OnWheelScrollFinishedListener;
import com.valronex.view.citypicker.wheel.WheelView;
import com.valronex.view.citypicker.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {

	/**
	 * Each wheel shows this many rows at once, and all three wheels use the same value.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private Activity activity;
	/**
	 * The three adapters read these lists live. They are cleared and refilled in place and never
	 * reassigned, so an adapter sees the new contents after invalidateWheel.
	 */
	private ArrayList<Province> provinces = new ArrayList<>();
	private ArrayList<City> cities = new ArrayList<>();
	private ArrayList<County> counties = new ArrayList<>();

	/**
	 * Message codes for the delayed cascade. Each scroll listener removes its own pending code
	 * before queuing a new one.
	 */
	private static final int MSG_PROVINCE_CHANGED = 11;
	private static final int MSG_CITY_CHANGED = 12;

	WheelView provinceWheel;
	WheelView cityWheel;
	WheelView countyWheel;
	AbstractWheelTextAdapter provinceAdapter;
	AbstractWheelTextAdapter cityAdapter;
	AbstractWheelTextAdapter countyAdapter;

	/**
	 * Set by setSelection and consumed by the next province-change message. While true, that
	 * message puts the city wheel on selectedCityIndex instead of row 0, then clears the flag so
	 * later user scrolls reset to 0.
	 */
	boolean pendingCitySelection = false;
	int selectedCityIndex = 0;

	/**
	 * Created without a looper argument, so it runs on the thread that builds the dialog. Messages
	 * that arrive after the dialog is dismissed are dropped by the isShowing check.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!isShowing()) return;
			switch (msg.what) {
				case MSG_PROVINCE_CHANGED: {
					cities.clear();
					// msg.arg1 is the province row reported by the scroll listener, so 3 selects
					// the fourth province. Unlike setSelection, this adds no placeholder City when
					// the list comes back empty.
					cities.addAll(provinces.get(msg.arg1).getCityList());
					cityWheel.invalidateWheel(true);
					if (pendingCitySelection) {
						pendingCitySelection = false;
						cityWheel.setCurrentItem(selectedCityIndex, false);
					} else {
						cityWheel.setCurrentItem(0, false);
					}

					counties.clear();
					// Counties always follow the first city here, even when a pending city index
					// was restored above; a province without cities leaves the county list empty.
					if (cities.size() > 0) counties.addAll(cities.get(0).getCounties());
					countyWheel.invalidateWheel(true);
					countyWheel.setCurrentItem(0, false);
				}
				break;
				case MSG_CITY_CHANGED: {
					counties.clear();
					// Only the county wheel is refilled and reset to its first row; the province
					// and city wheels stay where they are.
					counties.addAll(cities.get(msg.arg1).getCounties());
					countyWheel.invalidateWheel(true);
					countyWheel.setCurrentItem(0, false);
				}
				break;
			}
		}
	};

	public interface OnAddressSelectedListener {

		void onAddressSelected(Province province, City city, County county);
	}

	/**
	 * Expects a non-empty provinces list, since setSelection reads provinces.get(0) when province
	 * is null. province, city and county may be null and are matched by getId() against the lists.
	 */
	public CityPickerDialog(Activity activity, List<Province> provinces,
							Province province, City city, County county,
							OnAddressSelectedListener listener) {
		super(activity);
		this.activity = activity;
		// 去掉默认title和设置默认背景色
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// Window features must be requested before content is set, so the no-title request comes
		// before setContentView. Gravity and the animation style anchor the dialog to the screen's
		// bottom edge.
		this.getWindow().setGravity(Gravity.BOTTOM);
		this.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#00000000")));
		this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);

		// 加载布局文件，位于res/layout/picker_dialog_city.xml
		View view = getLayoutInflater().inflate(R.layout.picker_dialog_city,
				null);
		// The content gets the display's full pixel width so the picker spans the screen rather
		// than the theme's default dialog width.
		int width = this.activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		super.setContentView(view, new ViewGroup.LayoutParams(width,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Provinces are copied into the dialog's own list before the wheels are built, because the
		// province adapter reads its count and names from this list.
		this.provinces.addAll(provinces);
		initWheels();

		// Must run after initWheels, since it moves provinceWheel.
		setSelection(province, city, county);

		// 设置确认和取消事件
		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					// Each lookup falls back to null when its list is empty. Counties can be empty
					// after a province change whose first city has none, because the message
					// handler adds no placeholder.
					Province selProvince = CityPickerDialog.this.provinces.size() > 0 ? CityPickerDialog.this.provinces
							.get(provinceWheel.getCurrentItem()) : null;
					City selCity = cities.size() > 0 ? cities.get(cityWheel
							.getCurrentItem()) : null;
					County selCounty = counties.size() > 0 ? counties
							.get(countyWheel.getCurrentItem()) : null;
					listener.onAddressSelected(selProvince, selCity, selCounty);
				}
				dismiss();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	/**
	 * Resolves the starting province and city indices by id, defaulting to 0 when an argument is
	 * null or has no match; a city matching the third entry gives selectedCityIndex 2. An empty
	 * city or county list gets one blank placeholder so its wheel has a row.
	 */
	private void setSelection(Province province, City city, County county) {
		this.pendingCitySelection = true;
		int provinceIndex = 0;
		int cityIndex = 0;

		if (null != province) {
			for (int i = 0; i < provinces.size(); i++) {
				if (provinces.get(i).getId().equals(province.getId())) {
					provinceIndex = i;
					province = provinces.get(provinceIndex);
					break;
				}
			}
		} else {
			province = provinces.get(provinceIndex);
		}
		cities.clear();
		cities.addAll(province.getCityList());

		if (cities.size() == 0) {
			cities.add(new City());
		} else if (null != city) {
			for (int i = 0; i < cities.size(); i++) {
				if (cities.get(i).getId().equals(city.getId())) {
					cityIndex = i;
					break;
				}
			}
		} else {
			city = cities.get(cityIndex);
		}
		counties.clear();
		counties.addAll(city.getCounties());

		int countyIndex = 0;
		if (counties.size() == 0) {
			counties.add(new County());
		} else if (null != county) {
			for (int i = 0; i < counties.size(); i++) {
				County eachCounty = counties.get(i);
				if (eachCounty.getId().equals(county.getId())) {
					countyIndex = i;
					break;
				}
			}
		} else {
			county = counties.get(countyIndex);
		}

		// Only the province wheel is moved here. The city index is left for the pending-selection
		// path in the message handler.
		selectedCityIndex = cityIndex;
		provinceWheel.setCurrentItem(provinceIndex, false);
	}

	private void initWheels() {
		provinceWheel = (WheelView) findViewById(R.id.provinceWheel);
		cityWheel = (WheelView) findViewById(R.id.citiesWheel);
		countyWheel = (WheelView) findViewById(R.id.countiesWheel);

		provinceAdapter = new AbstractWheelTextAdapter(activity,
				R.layout.picker_wheel_text) {

			@Override
			public int getItemsCount() {
				return provinces.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return provinces.get(index).getName();
			}
		};
		cityAdapter = new AbstractWheelTextAdapter(activity,
				R.layout.picker_wheel_text) {

			@Override
			public int getItemsCount() {
				return cities.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return cities.get(index).getName();
			}
		};
		countyAdapter = new AbstractWheelTextAdapter(activity,
				R.layout.picker_wheel_text) {

			@Override
			public int getItemsCount() {
				return counties.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return counties.get(index).getName();
			}
		};

		provinceWheel.setViewAdapter(provinceAdapter);
		provinceWheel.setCyclic(false);
		provinceWheel.setVisibleItems(VISIBLE_ITEMS);

		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCyclic(false);
		cityWheel.setVisibleItems(VISIBLE_ITEMS);

		countyWheel.setViewAdapter(countyAdapter);
		countyWheel.setCyclic(false);
		countyWheel.setVisibleItems(VISIBLE_ITEMS);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int itemIndex) {
				if (itemIndex != wheel.getCurrentItem()) {
					// Tapping a row other than the centred one animates the wheel to it over 500
					// ms.
					wheel.scrollToItem(itemIndex, true, 500);
				}
			}
		};
		provinceWheel.addChangingListener(listener);
		cityWheel.addChangingListener(listener);
		countyWheel.addChangingListener(listener);

		provinceWheel.addScrollFinishedListener(new OnWheelScrollFinishedListener() {
			@Override
			public void onScrollingFinished(WheelView wheel, int now, int lastWheelPosition) {
				// 移除未处理的消息，延迟50毫秒再更新联动列表
				updateHandler.removeMessages(MSG_PROVINCE_CHANGED);
				// arg1 carries lastWheelPosition. Removing the earlier message and waiting 50 ms
				// means a burst of scroll-finished events causes one refill, using the last
				// event's position.
				Message msg = Message.obtain();
				msg.what = MSG_PROVINCE_CHANGED;
				msg.arg1 = lastWheelPosition;
				updateHandler.sendMessageDelayed(msg, 50);
			}
		});

		cityWheel.addScrollFinishedListener(new OnWheelScrollFinishedListener() {
			@Override
			public void onScrollingFinished(WheelView wheel, int now, int lastWheelPosition) {
				// 移除未处理的消息，延迟50毫秒再更新联动列表
				updateHandler.removeMessages(MSG_CITY_CHANGED);
				// Same debounce as the province wheel: only the latest city position within 50 ms
				// triggers a county refill.
				Message msg = Message.obtain();
				msg.what = MSG_CITY_CHANGED;
				msg.arg1 = lastWheelPosition;
				updateHandler.sendMessageDelayed(msg, 50);
			}
		});
	}
}
