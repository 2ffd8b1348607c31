/*
 * Builds the personal settings screen: it loads the user's profile and linked accounts from the
 * server, shows them in rows, and sends each edit back to the server. The profile JSON kept in the
 * userInfo field is the shared state: showUserInfo fills it, the click listener and the city
 * picker read from it, and a saved address writes back into it. The QQ, WeChat and Weibo rows keep
 * their bound account in the view tag, so one tap either starts platform authorization or offers
 * to unbind. onResume reloads both the profile and the account list, so edits made in the child
 * screens appear on return.
 */
package com.valronex.activity.mysettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valronex.R;
import com.valronex.activity.ImagePickerActivity;
import com.valronex.common.UserManager;
import com.valronex.common.bean.AuthenticationInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.AuthenticationChecker;
import com.valronex.common.request.FileUploadRequest;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.image.ImageCompressor;
import com.valronex.view.ImageLoader;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.citypicker.CityPickerDialog;
import com.valronex.view.citypicker.address.City;
import com.valronex.view.citypicker.address.County;
import com.valronex.view.citypicker.address.Province;
import com.valronex.view.dialog.SexPickerDialog;
import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.panpf.sketch.SketchImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ImagePickerActivity, which calls back into onImageSelected with the path of the picked
 * image.
 */
public class MySettingsActivity extends ImagePickerActivity {
	LinearLayout avatarItem;// 头像
	LinearLayout nicknameItem;// 昵称
	LinearLayout sexItem;// 性别
	LinearLayout areaItem;// 地区
	LinearLayout signItem;// 签名
	LinearLayout studyDirectionItem;// 学习方向
	LinearLayout bindMobileItem;// 绑定手机
	LinearLayout editPwdItem;// 修改密码
	LinearLayout bindWechatItem;// 绑定微信
	LinearLayout bindQQItem;// 绑定QQ
	LinearLayout bindSinaItem;// 绑定微博
	LinearLayout bindMailItem;// 绑定邮箱
	LinearLayout certificationItem;//实名认证
	LinearLayout studentCertificationItem;//学员认证
	/**
	 * Value views for each row; the binding views for the three social platforms also carry the
	 * bound account in their tag.
	 */
	SketchImageView avatarView;
	TextView nicknameView;
	TextView sexView;
	TextView areaView;
	TextView signView;
	TextView studyDirectionView;
	TextView bindMobileView;
	TextView bindWechatView;
	TextView bindQQView;
	TextView bindSinaView;
	TextView bindMailView;
	TextView certificationView;
	TextView studentCertificationView;
	/**
	 * One shared loading dialog for profile load, province load, sex and address saves and social
	 * binding; each request's callbacks are responsible for cancelling it.
	 */
	private Dialog loadingDialog;

	/**
	 * Filled by loadProvinces and handed to CityPickerDialog; it is cleared before every refill.
	 */
	private ArrayList<Province> provinces = new ArrayList<Province>();
	/**
	 * Request codes that let onActivityResult tell the study direction result from the bind mobile
	 * result.
	 */
	private final int requestCodeStudyTarget = 1001;
	private final int requestCodeBindMobile = 1002;
	/**
	 * Starts as an empty object, so until the first profile load succeeds, lookups such as
	 * studyTarget give empty strings and the study direction row does nothing.
	 */
	private JSONObject userInfo = new JSONObject();
	/**
	 * Set only when the real-name check returns a status other than 417; read when the
	 * certification row is tapped to pass name and ID card number.
	 */
	private AuthenticationInfo authenticationInfo;

	@Override
	protected void onCreate(@NonNull Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysettings);
		setHeaderTitle("个人设置");
		applyHeaderTheme(true);
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		// Must run after setContentView, because findViews looks up views in that layout and then
		// binds listeners to them.
		findViews();
	}

	/**
	 * 获取界面上的各个组件
	 */
	private void findViews() {
		// Casts each row and value view from the layout; a missing id would give null here and
		// fail on the listener binding that follows.
		avatarItem = (LinearLayout) findViewById(R.id.avatarItem);
		nicknameItem = (LinearLayout) findViewById(R.id.nicknameItem);
		sexItem = (LinearLayout) findViewById(R.id.sexItem);
		areaItem = (LinearLayout) findViewById(R.id.areaItem);
		signItem = (LinearLayout) findViewById(R.id.signItem);
		studyDirectionItem = (LinearLayout) findViewById(R.id.studyDirectionItem);
		bindMobileItem = (LinearLayout) findViewById(R.id.bindMobileItem);
		editPwdItem = (LinearLayout) findViewById(R.id.editPwdItem);
		bindWechatItem = (LinearLayout) findViewById(R.id.bindWechatItem);
		bindQQItem = (LinearLayout) findViewById(R.id.bindQQItem);
		bindSinaItem = (LinearLayout) findViewById(R.id.bindSinaItem);
		bindMailItem = (LinearLayout) findViewById(R.id.bindMailItem);
		certificationItem= (LinearLayout) findViewById(R.id.certificationItem);
		studentCertificationItem= (LinearLayout) findViewById(R.id.studentCertificationItem);


		avatarView = (SketchImageView) findViewById(R.id.avatarView);
		nicknameView = (TextView) findViewById(R.id.nicknameView);
		sexView = (TextView) findViewById(R.id.sexView);
		areaView = (TextView) findViewById(R.id.areaView);
		signView = (TextView) findViewById(R.id.signView);
		studyDirectionView = (TextView) findViewById(R.id.studyDirectionView);

		bindMobileView = (TextView) findViewById(R.id.bindMobileView);
		bindWechatView = (TextView) findViewById(R.id.bindWechatView);
		bindQQView = (TextView) findViewById(R.id.bindQQView);
		bindSinaView = (TextView) findViewById(R.id.bindSinaView);
		bindMailView = (TextView) findViewById(R.id.bindMailView);
		certificationView= (TextView) findViewById(R.id.certificationView);
		studentCertificationView= (TextView) findViewById(R.id.studentCertificationView);


		// Listeners are bound only after every field has been assigned, because the click handler
		// reads several value views.
		bindClickListeners();
	}

	/**
	 * 绑定点击事件处理器
	 */
	private void bindClickListeners() {
		// Each row gets its own instance, but the listener holds no state and picks its action
		// from the clicked view's id.
		avatarItem.setOnClickListener(new MySettingsItemClickListener());
		nicknameItem.setOnClickListener(new MySettingsItemClickListener());
		sexItem.setOnClickListener(new MySettingsItemClickListener());
		areaItem.setOnClickListener(new MySettingsItemClickListener());
		signItem.setOnClickListener(new MySettingsItemClickListener());
		studyDirectionItem.setOnClickListener(new MySettingsItemClickListener());
		bindMobileItem.setOnClickListener(new MySettingsItemClickListener());
		editPwdItem.setOnClickListener(new MySettingsItemClickListener());
		bindWechatItem.setOnClickListener(new MySettingsItemClickListener());
		bindQQItem.setOnClickListener(new MySettingsItemClickListener());
		bindSinaItem.setOnClickListener(new MySettingsItemClickListener());
		bindMailItem.setOnClickListener(new MySettingsItemClickListener());
		certificationItem.setOnClickListener(new MySettingsItemClickListener());
		studentCertificationItem.setOnClickListener(new MySettingsItemClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Both requests are started again on every resume, so nickname and signature edits
			// made in activities started without a result still show up when the user returns.
			loadUserInfo();//重新加载用户信息
			loadAccountInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 加载并显示用户信息
	 */
	private void loadUserInfo() {
		// Shows the loading dialog; on success it is closed by showUserInfo, and on a false
		// success flag or a failure it is closed here.
		loadingDialog.show();
		XRequest.post(this, "uri_get_mysettings_info", null, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object, Call call, Response response) {
				try {
					if (object.optBoolean("success")) {
						final JSONObject userInfo = object.optJSONObject("resultObject");
						// The view updates are posted with runOnUiThread before any view is
						// touched.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									showUserInfo(userInfo);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					} else {
						loadingDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				loadingDialog.cancel();
			}

			@Override
			public void onStart() {
				loadingDialog.cancel();
			}
		});
	}

	/*
	 * 加载并显示用户绑定信息
	 */
	private void loadAccountInfo() {

		// Runs alongside loadUserInfo without its own loading dialog; a response with a false
		// success flag leaves the binding rows unchanged.
		XRequest.post(this, "uri_get_curraccountinfo", null, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object, Call call, Response response) {
				try {
					if (object.optBoolean("success")) {
						final JSONObject accountInfo = object.optJSONObject("resultObject");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									showAccountBindings(accountInfo);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 加载省市地址
	 */
	private void loadProvinces() {
		// Called on each tap of the area row, so the province list is fetched again every time
		// before the picker opens.
		loadingDialog.show();
		XRequest.post(this, "uri_get_province_and_city", null, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object, Call call, Response response) {
				try {
					loadingDialog.cancel();
					if (object.optBoolean("success")) {
						final JSONArray resultArray = object.optJSONArray("resultObject");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									Gson gson = new Gson();
									// Clearing first keeps repeated taps from stacking duplicate
									// provinces in the shared list.
									provinces.clear();
									for (int i = 0; i < resultArray.length(); i++) {
										try {
											// Each element is parsed on its own from its JSON
											// text, so one bad entry is skipped while the rest
											// still load.
											provinces.add(gson.fromJson(resultArray.getString(i), Province.class));
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									// The picker opens only after the list is filled, in the same
									// UI thread task.
									showCityPicker();

								} catch (Exception e) {
									Log.e("getAddress", e.getMessage() == null ? "null" : e.getMessage());
								}
							}
						});
					} else {
						ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
					}
				} catch (Exception e) {
					onFailure(call, response, e);
				}
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), "获取数据失败!");
			}

			@Override
			public void onStart() {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), getString(R.string.not_network_tips));
			}
		});
	}
	/**
	 * 设置头像
	 */
	private void setAvatar(String headUrl) {
		ImageLoader.load(avatarView, headUrl);
	}

	/**
	 * 显示用户信息
	 */
	private void showUserInfo(JSONObject userObec) throws Exception {
		// Closes the dialog that loadUserInfo opened, then keeps the whole response as the
		// screen's profile state.
		loadingDialog.cancel();
		userInfo = userObec;

		// Missing keys become empty strings, so the avatar loader and nickname view get "" rather
		// than null.
		String head_img = userObec.optString("img", "");
		String nickName = userObec.optString("nickName", "");
		String reallName = !StringUtils.isEmpty(userObec.optString("realName") ) ? userObec.optString("realName"): "";
		setAvatar(head_img);
		nicknameView.setText(nickName);
		Log.i("hx","用户信息 1 = "+head_img+", nickName = "+nickName);

		// Copies avatar, nickname and real name into the locally saved user info under its own key
		// names: img becomes head_img and nickName becomes nickname.
		JSONObject tempUserInfo = UserManager.getUserInfo(this);

		tempUserInfo.put("head_img", head_img);
		tempUserInfo.put("nickname", nickName);
		tempUserInfo.put("realName", reallName);
		UserManager.saveUserInfo(this,tempUserInfo);

		// 性别
		int sex = userObec.optInt("sex", 2);
		// A missing sex defaults to 2, which, like any value other than 0 or 1, shows the
		// placeholder; 0 shows female and 1 shows male.
		String sexStr = "请选择";
		if (sex == 0) {
			sexStr = "女";
		} else if (sex == 1) {
			sexStr = "男";
		}
		sexView.setText(sexStr);

		// 省份
		String provinceName = userObec.optString("provinceName", "");
		// 城市
		String cityName = userObec.optString("cityName", "");
		// If either name is empty the placeholder is shown. Equal names are shown once, so
		// province "A" with city "A" gives "A", while "A" and "B" give "A B".
		if (StringUtils.isEmpty(provinceName) || StringUtils.isEmpty(cityName)) {
			areaView.setText("请选择");
		} else {
			try {
				if (provinceName.equals(cityName)) {
					areaView.setText(provinceName);
				} else {
					areaView.setText(String.format("%s %s", provinceName, cityName));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 个性签名
		String autograph = userObec.optString("autograph");
		// An empty signature shows a fixed placeholder line instead of a blank row.
		if (StringUtils.isEmpty(autograph)) {
			signView.setText("这位童鞋很懒，木有签名哟");
		} else {
			signView.setText(autograph);
		}
		// 学习方向
		studyDirectionView.setText("请选择");
		// studyTarget is a list of id and value pairs, and target holds the chosen id. For
		// example, target "3" with an entry whose id is "3" and value is "X" shows "X". With no
		// match, or no list, the placeholder set just above remains.
		JSONArray targetArray = userObec.optJSONArray("studyTarget");
		String target = userObec.optString("target");
		JSONObject obj;
		for (int i = 0; targetArray != null && i < targetArray.length(); i++) {
			obj = targetArray.optJSONObject(i);
			if (obj.optString("id").equals(target)) {
				studyDirectionView.setText(obj.optString("value"));
				break;
			}
		}

		if (userObec.optInt("isOldUser") == 1) {
			studentCertificationView.setText("已认证");
			studentCertificationItem.setVisibility(View.GONE);
		} else {
			studentCertificationView.setText("未认证");
			studentCertificationItem.setVisibility(View.GONE);
		}
		//判断实名认证 是否认证
		AuthenticationChecker.getInstance().checkAuthentication(this, new AuthenticationChecker.AuthenticationCallback() {
			@Override
			public void onSuccess(AuthenticationInfo data) {
				try {
					// Status 417 leaves the row marked not certified and hidden. Any other status
					// marks it certified, keeps the data for the click handler, and shows the row
					// only when both name and ID card number are present.
					if (data.status == 417) {
						//未实名认证

						certificationView.setText("未认证");
						certificationItem.setVisibility(View.GONE);


					} else {
						//已实名认证
                        authenticationInfo=data;

						certificationView.setText("已认证");

						if(data != null && !StringUtils.isEmpty(data.name) && !StringUtils.isEmpty(data.idcard)) {
							certificationItem.setVisibility(View.VISIBLE);
						} else {
							certificationItem.setVisibility(View.GONE);
						}
					}


				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onError2(String message) {

			}
		});

	}

	/**
	 * 显示账号绑定情况
	 */
	private void showAccountBindings(JSONObject bindInfo) {
		// Each entry's type decides which row it fills: 2 is mobile, 3 is mail, 5 is QQ, 6 is
		// WeChat and 7 is Weibo. Other types are ignored, and rows with no entry keep their
		// current text.
		JSONArray accountArray = bindInfo.optJSONArray("accounts");
		JSONObject accountObj;
		for (int i = 0; i < accountArray.length(); i++) {
			accountObj = accountArray.optJSONObject(i);
			String account = accountObj.optString("loginAccount");
			int accountType = accountObj.optInt("type");
			if (accountType == 2) {
				if (StringUtils.isEmpty(account)) {
					bindMobileView.setText("未绑定");
				} else {
					bindMobileView.setText(account);
				}
			} else if (accountType == 3) {
				if (StringUtils.isEmpty(account)) {
					bindMailView.setText("未绑定");
				} else {
					bindMailView.setText(account);
				}
			} else if (accountType == 5) {
				if (StringUtils.isEmpty(account)) {
					bindQQView.setText("未绑定");
					// For the social platforms the tag is the state toggleThirdAccountBinding
					// reads: null means not bound and starts authorization, while a stored account
					// leads to the unbind dialog.
					bindQQView.setTag(null);
				} else {
					bindQQView.setText("已绑定");
					bindQQView.setTag(account);
				}
			} else if (accountType == 6) {
				if (StringUtils.isEmpty(account)) {
					bindWechatView.setText("未绑定");
					bindWechatView.setTag(null);
				} else {
					bindWechatView.setText("已绑定");
					bindWechatView.setTag(account);
				}
			} else if (accountType == 7) {
				if (StringUtils.isEmpty(account)) {
					bindSinaView.setText("未绑定");
					bindSinaView.setTag(null);
				} else {
					bindSinaView.setText("已绑定");
					bindSinaView.setTag(account);
				}
			}
		}
	}

	/*
	 * 上传头像文件
	 */
	@Override
	public void onImageSelected(final String headPicPath) {
		// Clears the picker's photoFile and cropFile fields before handling the chosen image.
		photoFile = null;
		cropFile = null;
		try {
			// When the compressor returns a different, non-empty path, the original image is
			// deleted and only the compressed file is kept and uploaded.
			String compressedPath = ImageCompressor.getInstance().compress(this, headPicPath);
			if (!TextUtils.isEmpty(compressedPath) && !compressedPath.equals(headPicPath)) {
				File f = new File(headPicPath);
				if (f.exists()) { //删除原文件
					f.delete();
				}
			}
			// The bitmap is decoded before the upload, so on success the new avatar can be shown
			// at once instead of waiting for the profile reload.
			final Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
			final Dialog dialog = LoadingDialogs.createLoadingDialog(MySettingsActivity.this);
			// This local variable shadows the userInfo field; it reads the locally saved user info
			// for the user_id and sign upload parameters.
			JSONObject userInfo = UserManager.getUserInfo(this);
			HashMap<String, String> params = new HashMap<>();
			params.put("user_id", userInfo.optString("user_id"));
			params.put("sign", userInfo.optString("sign"));
			FileUploadRequest.uploadHeadPhoto(this, compressedPath, params, new StringCallback() {
				@Override
				public void onBefore(com.lzy.okgo.request.BaseRequest request) {
					dialog.show();
				}

				@Override
				public void onSuccess(String s, Call call, Response response) {
					try {
						dialog.cancel();
						JSONObject object = new JSONObject(s);
						if (object.optBoolean("success")) {
							// The decoded bitmap is shown first, then loadUserInfo fetches the
							// server copy, which also refreshes the locally saved head_img.
							avatarView.setImageBitmap(bitmap);
							ToastUtils.showToast(getApplicationContext(), "设置成功!");
							loadUserInfo();
						} else {
							ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
						}
					} catch (Exception e) {
						onError(call, response, e);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					dialog.cancel();
					ToastUtils.showToast(getApplicationContext(), "设置失败!");
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示性别选择对话框
	 */
	private void showSexDialog() {
		// The dialog reports which button was pressed, and the button id is mapped to the sex code
		// used by showUserInfo.
		SexPickerDialog dialog = new SexPickerDialog(this, new SexPickerDialog.SexPickerClickListener() {
			@Override
			public void onClick(View v, SexPickerDialog dialog) {
				try {
					dialog.dismiss();
					int id = v.getId();
					// The male button saves 1 and the female button saves 0; any other view only
					// closes the dialog.
					if (id == R.id.btn_sex1) {
						saveSex(1);
					} else if (id == R.id.btn_sex0) {
						saveSex(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Sends only the sex field to the shared user update endpoint, and changes the row
			// only after the server reports success.
			void saveSex(final int sex) {
				loadingDialog.show();
				HashMap<String, String> params = new HashMap<>();
				params.put("sex", String.valueOf(sex));
				XRequest.post(MySettingsActivity.this, "uri_update_user", params, new JsonCallback() {
					@Override
					public void onSuccess(JSONObject object, Call call, Response response) {
						try {
							loadingDialog.cancel();
							if (object.optBoolean("success")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Only 0 or 1 can reach here, so this two-way mapping
										// matches the mapping in showUserInfo.
										sexView.setText(sex == 1 ? "男" : "女");
									}
								});
								ToastUtils.showToast(getApplicationContext(), "设置成功!");
							} else {
								ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
							}
						} catch (Exception e) {
							onFailure(call, response, e);
						}
					}

					@Override
					public void onFailure(Call call, Response response, Exception e) {
						loadingDialog.cancel();
						ToastUtils.showToast(getApplicationContext(), "设置失败!");
					}

					@Override
					public void onStart() {
						loadingDialog.cancel();
						ToastUtils.showToast(getApplicationContext(), getString(R.string.not_network_tips));
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * 显示地址选择对话框
	 */
	private void showCityPicker() {
		// 选中的省份
		Province selectedProvince = null;
		// An empty or "0" province or city id means nothing is preselected; otherwise an object
		// holding only the id is passed, for the picker to match against the loaded list.
		String provinceId = userInfo.optString("province");
		if (!StringUtils.isEmpty(provinceId) && !provinceId.equals("0")) {
			selectedProvince = new Province();
			selectedProvince.setId(provinceId);
		}
		// 选中的城市
		City selectedCity = null;
		String cityId = userInfo.optString("city");
		if (!StringUtils.isEmpty(cityId) && !cityId.equals("0")) {
			selectedCity = new City();
			selectedCity.setId(cityId);
		}
		// No county is preselected; the listener receives the chosen province, city and county.
		CityPickerDialog cityPickerDialog = new CityPickerDialog(this, provinces, selectedProvince, selectedCity, null, new CityPickerDialog.OnAddressSelectedListener() {
			@Override
			public void onAddressSelected(Province province, City city, County county) {
				String selectedArea = "";
				if (province != null) {
					selectedArea += province.getName();
				}
				if (city != null) {
					selectedArea += city.getName();
				}
				if (county != null) {
					selectedArea += county.getName();
				}

				// Only the province and city are sent to the server; the county is not saved.
				updateAddress(province, city);
			}

			// Reads province and city ids directly, so it expects the picker to supply both
			// objects.
			void updateAddress(final Province province, final City city) {
				loadingDialog.show();
				HashMap<String, String> params = new HashMap<>();
				params.put("province", province.getId());
				params.put("city", city.getId());
				XRequest.post(MySettingsActivity.this.getApplicationContext(), "uri_update_user", params, new JsonCallback() {
					@Override
					public void onSuccess(JSONObject object, Call call, Response response) {
						try {
							loadingDialog.cancel();
							if (object.optBoolean("success")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											// Writes the new names and ids into the userInfo
											// field, so the next time the picker opens it
											// preselects the saved choice without a profile
											// reload.
											userInfo.put("provinceName", province.getName());
											userInfo.put("province", province.getId());
											userInfo.put("cityName", city.getName());
											userInfo.put("city", city.getId());
											String areaName;
											// Uses the same rule as showUserInfo: equal province
											// and city names are shown once, otherwise they are
											// joined with a space.
											if (province.getName().equals(city.getName())) {
												areaName = province.getName();
											} else {
												areaName = String.format("%s %s", province.getName(), city.getName());
											}
											areaView.setText(areaName);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								ToastUtils.showToast(getApplicationContext(), "设置成功!");
							} else {
								ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
							}
						} catch (Exception e) {
							onFailure(call, response, e);
						}
					}

					@Override
					public void onFailure(Call call, Response response, Exception e) {
						loadingDialog.cancel();
						ToastUtils.showToast(getApplicationContext(), "设置失败!");
					}

					@Override
					public void onStart() {
						loadingDialog.cancel();
						ToastUtils.showToast(getApplicationContext(), getString(R.string.not_network_tips));
					}
				});
			}
		});
		cityPickerDialog.show();
	}

	class MySettingsItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				int id = v.getId();
				// Each row id maps to one action: a dialog, a child activity, a result-returning
				// activity, or a social binding toggle.
				if (id == R.id.avatarItem) {// 头像
					showPhotoDialog();
				} else if (id == R.id.nicknameItem) {// 昵称
					Intent intent = new Intent(MySettingsActivity.this, NickNameActivity.class);
					intent.putExtra("nickname", nicknameView.getText().toString());
					startActivity(intent);
				} else if (id == R.id.sexItem) {// 性别
					showSexDialog();
				} else if (id == R.id.areaItem) {// 地区
					loadProvinces();
				} else if (id == R.id.signItem) {// 个性签名
					Intent intent = new Intent(MySettingsActivity.this, AutographActivity.class);
					intent.putExtra("autograph",signView.getText().toString());
					startActivity(intent);
				} else if (id == R.id.studyDirectionItem) {// 学习方向
					// Returns without navigating when the profile has no study target list; the
					// list's JSON text is passed to the child screen together with the current
					// target id.
					String studyTarget = userInfo.optString("studyTarget");
					if (StringUtils.isEmpty(studyTarget)) {
						return;
					}
					Intent intent = new Intent(MySettingsActivity.this, StudyTargetActivity.class);
					intent.putExtra("target", userInfo.optString("target"));
					intent.putExtra("studyTarget", studyTarget);
					// Started for a result so onActivityResult can update the row with the chosen
					// name without a reload.
					startActivityForResult(intent, requestCodeStudyTarget);
				} else if (id == R.id.bindMobileItem) {// 绑定手机
					Intent intent = new Intent(MySettingsActivity.this, BindMobileActivity.class);
					// Started for a result; the returned mobile number replaces the row text.
					startActivityForResult(intent, requestCodeBindMobile);
				} else if (id == R.id.editPwdItem) {// 修改密码
					Intent intent = new Intent(MySettingsActivity.this, SetPwdActivity.class);

					startActivity(intent);
				} else if (id == R.id.bindWechatItem) {// 绑定微信
					// Each social row passes its platform, its binding view (whose tag holds the
					// bound account) and the warning shown before unbinding.
					toggleThirdAccountBinding(SHARE_MEDIA.WEIXIN, bindWechatView, "解绑后将不能再使用微信帐号登录云知堂");
				}  else if (id == R.id.bindQQItem) {// 绑定QQ
					toggleThirdAccountBinding(SHARE_MEDIA.QQ, bindQQView, "解绑后将不能再使用QQ帐号登录云知堂");
				}  else if (id == R.id.bindSinaItem) {// 绑定微博
					toggleThirdAccountBinding(SHARE_MEDIA.SINA, bindSinaView, "解绑后将不能再使用新浪微博帐号登录云知堂");
				} else if (id == R.id.bindMailItem) {// 绑定邮箱

				} else if (id == R.id.certificationItem) {// 实名认证
					Intent intent = new Intent(MySettingsActivity.this, CertificationActivity.class);
				    // Name and ID card number are added only when the real-name check succeeded
				    // with a non-417 status; otherwise the certification screen opens empty.
				    if(authenticationInfo != null) {
						intent.putExtra("name", authenticationInfo.name);
						intent.putExtra("idcard", authenticationInfo.idcard);
					}
					startActivity(intent);
				} else if (id == R.id.studentCertificationItem) {// 学员认证
					Intent intent = new Intent(MySettingsActivity.this, StudentCertificationActivity.class);
					// Passes the whole current profile as JSON text.
					intent.putExtra("userInfo",userInfo.toString());
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 绑定第三方账号
	 */
	private void bindThirdAccount(HashMap<String, String> params) {
		// Does not open the loading dialog itself; authorizeThirdParty opened it, and these
		// callbacks close it.
		XRequest.post(getApplicationContext(), "uri_third_login_for_exit_user", params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object, Call call, Response response) {
				try {
					loadingDialog.cancel();
					if (object.optBoolean("success")) {
						// Reloading the account list refreshes the row tag, so the next tap on the
						// row offers to unbind.
						loadAccountInfo();
						ToastUtils.showToast(getApplicationContext(), "绑定成功!");
					} else {
						ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
					}
				} catch (Exception e) {
					onFailure(call, response, e);
				}
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), "绑定失败!");
			}

			@Override
			public void onStart() {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), getString(R.string.not_network_tips));
			}
		});
	}

	/**
	 * The account passed in is the loginAccount value stored in the row's tag by
	 * showAccountBindings.
	 */
	private void unbindAccount(final String account) {
		loadingDialog.show();
		HashMap<String, String> params = new HashMap<>();
		params.put("account", account);
		XRequest.post(getApplicationContext(), "uri_remove_bind", params, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject object, Call call, Response response) {
				try {
					loadingDialog.cancel();
					if (object.optBoolean("success")) {
						// The refreshed account list clears the row's tag, so the next tap starts
						// authorization again.
						loadAccountInfo();
						ToastUtils.showToast(getApplicationContext(), "解绑成功!");
					} else {
						ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
					}
				} catch (Exception e) {
					onFailure(call, response, e);
				}
			}

			@Override
			public void onFailure(Call call, Response response, Exception e) {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), "解绑失败!");
			}

			@Override
			public void onStart() {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), getString(R.string.not_network_tips));
			}
		});
	}

	private void toggleThirdAccountBinding(SHARE_MEDIA shareMedia, View bindAccountView, String msg) {
		// The tag is the only bound-or-not signal: null starts platform authorization, and a
		// stored account asks for confirmation before unbinding.
		final String tag = (String) bindAccountView.getTag();
		if (tag == null) {
			authorizeThirdParty(shareMedia);
		} else {
			// The first button keeps the binding and only closes the dialog; the second unbinds,
			// using the account read from the tag.
			DialogHelper.showConfirmDialog(this, msg, "保留", "解绑", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					unbindAccount(tag);
				}
			});
		}
	}

	/**
	 * Platform authorization is requested through UMShareAPI; on success its result is turned into
	 * the parameters for bindThirdAccount.
	 */
	private void authorizeThirdParty(SHARE_MEDIA authorizeMedia) {
		// Shown here and cancelled in the error, cancel or exception paths below, or by
		// bindThirdAccount's callbacks after a successful authorization.
		loadingDialog.show();
		UMShareAPI.get(this).deleteOauth(this, authorizeMedia, null);
		UMShareAPI.get(this).doOauthVerify(this, authorizeMedia, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA authorizeMedia) {
			}

			@Override
			public void onComplete(SHARE_MEDIA authorizeMedia, int i, Map<String, String> map) {
				try {
					HashMap<String, String> params = new HashMap<>();
					// The token is read under access_token and, if that is absent, under
					// accessToken.
					if (map.get("access_token") != null) {
						params.put("access_token", map.get("access_token"));
					} else {
						params.put("access_token", map.get("accessToken"));
					}
					// thirdType uses the same codes as showAccountBindings: 5 for QQ, 6 for
					// WeChat, 7 for Weibo. QQ sends the configured app id as thirdId, WeChat sends
					// openid, and Weibo sends uid.
					if (SHARE_MEDIA.QQ.toString().equals(authorizeMedia.toString())) {
						PlatformConfig.APPIDPlatform platform = (PlatformConfig.APPIDPlatform) PlatformConfig.getPlatform(SHARE_MEDIA.QQ);
						params.put("thirdId", platform.appId);
						params.put("thirdType", "5");
					} else if (SHARE_MEDIA.WEIXIN.toString().equals(authorizeMedia.toString())) {
						params.put("thirdId", map.get("openid"));
						params.put("thirdType", "6");
					} else if (SHARE_MEDIA.SINA.toString().equals(authorizeMedia.toString())) {
						params.put("thirdId", map.get("uid"));
						params.put("thirdType", "7");
					}
					bindThirdAccount(params);
				} catch (Exception e) {
					ToastUtils.showToast(getApplicationContext(), "绑定错误！");
					loadingDialog.cancel();
				}
			}

			@Override
			public void onError(SHARE_MEDIA authorizeMedia, int i, Throwable throwable) {
				loadingDialog.cancel();
				try {
					String msg = throwable.getMessage();
					// 错误信息含 2008 时提示未安装对应客户端
					if ((msg != null) && (msg.indexOf("2008") > -1)) {
						// Stays empty for a platform other than the three named, which leaves the
						// client name out of the message.
						String clientName = "";
						if (authorizeMedia.toString().equals(SHARE_MEDIA.QQ.toString())) {
							clientName = "QQ";
						} else if (authorizeMedia.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {
							clientName = "微信";
						} else if (authorizeMedia.toString().equals(SHARE_MEDIA.SINA.toString())) {
							clientName = "新浪微博";
						}
						ToastUtils.showToast(getApplicationContext(), String.format("未安装%s客户端,请先下载安装", clientName));
					} else {
						ToastUtils.showToast(getApplicationContext(), "授权失败");
					}
				} catch (Exception e) {
					ToastUtils.showToast(getApplicationContext(), "授权失败");
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA authorizeMedia, int i) {
				loadingDialog.cancel();
				ToastUtils.showToast(getApplicationContext(), "授权取消");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Forwarded first so the UMShareAPI authorization started in authorizeThirdParty
			// receives its result, whatever the request code.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
			// Only RESULT_OK results are applied, and an empty result string leaves the study
			// direction row unchanged.
			if ((requestCode == requestCodeStudyTarget) && (resultCode == RESULT_OK)) {
				String directionName = data.getStringExtra("result");
				if (!StringUtils.isEmpty(directionName)) {
					studyDirectionView.setText(directionName);
				}
			} else if ((requestCode == requestCodeBindMobile) && (resultCode == RESULT_OK)) {
				// The bind mobile screen returns the new number under the result extra, and it is
				// shown directly in the row.
				String mobile = data.getStringExtra("result");
				if (!StringUtils.isEmpty(mobile)) {
					bindMobileView.setText(mobile);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
