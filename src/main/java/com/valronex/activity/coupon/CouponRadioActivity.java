/*
 * Lets the user choose which of their coupons apply to an order, offers a best combination, and
 * redeems new coupon codes. loadCouponInfo copies the lists from a CouponInfo extra into fields on
 * both onCreate and onNewIntent. setupViews then either builds the ViewPager and its tab indicator
 * or, on later calls, pushes the new info into the first CouponListFragment. The fragment reports
 * picks through the public onCouponsSelected, which updates selectedCouponIds, the summary text
 * and the best switch, while the switch pushes the best set back to the fragment. The OK button
 * broadcasts selectedCouponIds and finishes, and a successful redemption broadcasts a plain
 * refresh.
 */
package com.valronex.activity.coupon;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.coupon.CouponPagerAdapter;
import com.valronex.common.bean.course.CouponForJson;
import com.valronex.common.bean.course.CouponInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.fragment.coupon.CouponListFragment;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.LoadingDialogs;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CouponRadioActivity extends BaseActivity2 {


    @BindView(R.id.bestSwitch)
    CheckBox bestSwitch;
    @BindView(R.id.closeBtn)
    ImageView closeBtn;
    @BindView(R.id.magic_indicator2)
    MagicIndicator magicIndicator;
    @BindView(R.id.select_taps)
    TextView selectTaps;
    @BindView(R.id.okBtn)
    TextView okBtn;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.convertNumEt)
    EditText convertNumEt;
    private CouponPagerAdapter pagerAdapter;

    private List<List<Integer>> groupRelations = new ArrayList();//优惠券组合推荐
    /**
     * Compared with a selection by two-way containment, so order and repeated ids do not matter.
     */
    private List<Integer> bestCouponIds = new ArrayList();//最优的组合
    /**
     * Declared as ArrayList because returnResult puts it into the intent with
     * putIntegerArrayListExtra.
     */
    private ArrayList<Integer> selectedCouponIds = new ArrayList();//当前用户选中的组合【刷新后返回给确定单】
    /**
     * Source of the discount amounts summed in onCouponsSelected.
     */
    private List<CouponForJson> couponList = new ArrayList();//当前用户拥有的全部优惠券

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_coupon);
        ButterKnife.bind(this);
        loadCouponInfo(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this instance: the lists are rebuilt and the existing pager is
        // updated instead of recreated.
        loadCouponInfo(intent);
    }

    private void loadCouponInfo(Intent intent) {
        try {
            // A null couponInfo leaves all four lists as they were, yet setupViews still runs with
            // null.
            CouponInfo couponInfo = (CouponInfo) intent.getSerializableExtra("CouponInfoKey");
            if (couponInfo != null) {
                // Each list is cleared before copying, so repeated intents replace rather than
                // accumulate, and a null source list leaves it empty.
                groupRelations.clear();
                if (couponInfo.getCouponGroupRelationArray() != null) {
                    groupRelations.addAll(couponInfo.getCouponGroupRelationArray());
                }
                bestCouponIds.clear();
                if (couponInfo.getBestCouponList() != null) {
                    bestCouponIds.addAll(couponInfo.getBestCouponList());
                }
                selectedCouponIds.clear();
                if (couponInfo.getCurrentCouponIds() != null) {
                    selectedCouponIds.addAll(couponInfo.getCurrentCouponIds());
                }
                couponList.clear();
                if (couponInfo.getCouponList() != null) {
                    couponList.addAll(couponInfo.getCouponList());
                }
            }
            ZhugeSDK.getInstance().track(this, "进入选择优惠券页");

            setupViews(couponInfo);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private Dialog loadingDialog;

    /*
     * 初始化视图
     * */
    private void setupViews(CouponInfo couponInfo) {
        // A new dialog is created on every call and replaces the previous one.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);

        // The pager and indicator are built once; on later calls only the first fragment receives
        // the new CouponInfo.
        if (pagerAdapter == null) {
            pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), couponInfo);
            mViewPager.setAdapter(pagerAdapter);
            // With a limit of 5, up to five pages on either side of the current one stay alive
            // while the user swipes.
            mViewPager.setOffscreenPageLimit(5);//viewpager缓存页面数
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    try {
                        // Page 0 logs one tracking event and every other page logs the other;
                        // tracking failures are swallowed.
                        String tracker = position == 0 ? "选择优惠券点击可使用" : "选择优惠券点击不可用";
                        ZhugeSDK.getInstance().track(CouponRadioActivity.this, tracker);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            //磁性指示器
            magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setScrollPivotX(0.25f);
            commonNavigator.setAdjustMode(true);//铺满屏幕
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // Reads the pager adapter, so there is one tab title per page.
                    return pagerAdapter.getCount();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(pagerAdapter.getPageTitle(position));
                    simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is final, so each title's click jumps to its own page.
                            mViewPager.setCurrentItem(position);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setColors(getResources().getColor(R.color.transparent));
                    return indicator;
                }
            });

            magicIndicator.setNavigator(commonNavigator);
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
            // Dividers appear only between titles, padded by 15 dp at each end.
            titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

            // 将 MagicIndicator 和 ViewPager 进行绑定
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        } else {
            //更新第一个优惠券列表
            CouponListFragment fragment1 = (CouponListFragment) pagerAdapter.getItem(0);
            fragment1.updateCouponInfo(couponInfo);
        }

        //最优组合的switch状态恢复
        if (bestCouponIds.size() > 0 &&
                bestCouponIds.containsAll(selectedCouponIds) &&
                selectedCouponIds.containsAll(bestCouponIds)) {
            bestSwitch.setChecked(true);
        } else {
            bestSwitch.setChecked(false);
        }

        //最优组合选择
        bestSwitch.setOnCheckedChangeListener((button, isChecked) -> onBestSwitchChanged(button, isChecked));

    }

    //最优组合切换
    private void onBestSwitchChanged(CompoundButton button, boolean isChecked) {
        // The best-combination logic works only on page 0's fragment.
        CouponListFragment fragment = ((CouponListFragment) pagerAdapter.getItem(0));
        if (isChecked) {
            // With no best combination, the switch snaps back off and the fragment is told
            // "unchecked" without any selection change.
            if (bestCouponIds == null || bestCouponIds.size() <= 0) {
                bestSwitch.setChecked(false);
                fragment.updateSelection(false);
                return;
            }
            // Checking replaces the whole selection with the best set before the fragment is told
            // to show it.
            selectedCouponIds.clear();
            if (bestCouponIds != null && bestCouponIds.size() > 0) {
                selectedCouponIds.addAll(bestCouponIds);
            }
        }
        // Unchecking clears the fragment's selection, but selectedCouponIds is not touched here.
        if (!isChecked) {
            fragment.clearSelection();
        }
        fragment.updateSelection(isChecked);
    }


    /*
     * 回调选择过的优惠券
     * */
    public void onCouponsSelected(List<Integer> couponIds) {
        // selectedCouponIds is replaced even by an empty list, and null clears it.
        selectedCouponIds.clear();
        if (couponIds != null) {
            selectedCouponIds.addAll(couponIds);
        }
        if (couponIds != null && couponIds.size() > 0 && couponList != null && couponList.size() > 0) {
            double discountAmount = 0;
            // Sums expectDiscountAmount for each owned coupon whose id was picked; for example,
            // picks with amounts "10" and "5.5" give "¥ 15.50". An amount that fails to parse is
            // logged and adds nothing.
            for (CouponForJson coupon : couponList) {
                if (couponIds.contains(coupon.id)) {
                    try {
                        discountAmount += Double.parseDouble(coupon.expectDiscountAmount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The best-set equality test is two-way containment, as when restoring the switch. Any
            // other selection turns the switch off without firing onBestSwitchChanged, so the
            // fragment keeps its selection.
            if (bestCouponIds.containsAll(couponIds) && couponIds.containsAll(bestCouponIds)) {
                selectTaps.setText("已选中最佳优惠，使用优惠券" + couponIds.size() + "张，共可抵用" + String.format("¥ %.2f", discountAmount));
            } else {
                selectTaps.setText("您已选中优惠券" + couponIds.size() + "张，共可抵用" + String.format("¥ %.2f", discountAmount));
                bestSwitch.setOnCheckedChangeListener(null);
                bestSwitch.setChecked(false);//非最优组合，取消勾选
                bestSwitch.setOnCheckedChangeListener((button, isChecked) -> onBestSwitchChanged(button, isChecked));
            }
        } else {
            // The listener is still attached here, so if the switch was on, unchecking it runs
            // onBestSwitchChanged(false) and clears the fragment's selection.
            selectTaps.setText("请选择优惠券");
            bestSwitch.setChecked(false);//非最优组合，取消勾选
        }
    }


    /*
     * 返回上个页面时，需要刷新订单数据
     * */
    private void returnResult() {
        // The chosen ids go back under selectCouponIds in a broadcast rather than through
        // setResult, so the receiving side must be registered for this action.
        Intent resultIntent = new Intent("action_refresh_order_infos_WHIT_RESULT");
        resultIntent.putIntegerArrayListExtra("selectCouponIds", selectedCouponIds);
        sendBroadcast(resultIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.closeBtn, R.id.okBtn, R.id.convertBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closeBtn:
                /*关闭选中优惠券页面*/
                finish();
                break;
            case R.id.okBtn:
                /*确定*/
                returnResult();
                break;
            // An empty code is rejected here with a toast before bindCoupon is called.
            case R.id.convertBtn:
                /*兑换优惠券*/
                if (TextUtils.isEmpty(convertNumEt.getText().toString())) {
                    ToastUtils.showToast(this,"优惠券码不能为空，请输入！");
                    return;
                }
                bindCoupon();
                break;
        }
    }

    //兑换优惠券
    private void bindCoupon() {
        final String serialNo = convertNumEt.getText().toString();
        // Repeats the empty check, so bindCoupon also rejects an empty code when it is called
        // directly.
        if (TextUtils.isEmpty(serialNo)) {
            ToastUtils.showToast(this,"优惠券码不能为空，请输入！");
            return;
        }

        // Each callback path below cancels this dialog.
        loadingDialog.show();

        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("serialNo", serialNo);

        XRequest.post(this, "uri_bind_coupon", paramsMap, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                try {
                    loadingDialog.cancel();
                    if (json.optBoolean("success")) {
                        ZhugeTrack.buildParamMap("优惠券码", serialNo).put("来源页面", "我的优惠券");
                        ZhugeSDK.getInstance().track(CouponRadioActivity.this, "优惠码兑换成功");
                        ToastUtils.showToast(CouponRadioActivity.this,"优惠券码兑换成功！");
                        // Clearing the input and the refresh broadcast run on the UI thread.
                        runOnUiThread(() -> resetConvertInput());
                    } else {
                        // A rejected code still broadcasts a refresh, then shows the server's
                        // errorMessage or a default text.
                        refreshOrderInfos();
                        ToastUtils.showToast(CouponRadioActivity.this,json.optString("errorMessage", "优惠券码兑换失败！"));
                    }
                } catch (Exception e) {
                    // An exception inside this handler is sent to onFailure, which cancels the
                    // dialog and shows the generic failure toast.
                    onFailure(call, response, e);
                }
            }

            private void resetConvertInput() {
                try {
                    convertNumEt.setText("");
                    refreshOrderInfos();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                ToastUtils.showToast(CouponRadioActivity.this,"优惠券码兑换失败！");
            }

            @Override
            public void onStart() {
                // This callback cancels the dialog and shows the no-network toast.
                loadingDialog.cancel();
                ToastUtils.showToast(CouponRadioActivity.this,R.string.not_network_tips);
            }
        });

    }

    //刷新订单信息
    private void refreshOrderInfos() {
        // Carries no extras and uses a different action from returnResult, so it only asks
        // listeners to reload the order.
        Intent resultIntent = new Intent("action_refresh_order_infos");
        sendBroadcast(resultIntent);
    }

}
