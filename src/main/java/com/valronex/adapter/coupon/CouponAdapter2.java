/*
 * Shows a list of coupons, each a JSONObject, in a RecyclerView, with every row styled by one
 * page-wide status given at construction. onCreateViewHolder inflates the coupon item layout, and
 * the holder looks up its views once. onBindViewHolder reads the coupon at the position through
 * getCoupon and fills in the discount, days left, course names and date range from its fields.
 * Only the UNUSED status gives a row's use button a click listener, which opens
 * CouponCourseActivity with the coupon's id and sends a tracking event. USED and EXPIRED clear the
 * listener so that a recycled row keeps no old handler.
 */
package com.valronex.adapter.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.coupon.CouponCourseActivity;
import com.valronex.common.callback.OnGridItemClickListener;
import com.valronex.utils.DateUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.List;

import org.json.JSONObject;

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponViewHolder> {

    //未使用
    public static final int UNUSED = 0;
    //已使用
    public static final int USED = 1;
    //已过期
    public static final int EXPIRED = 2;

    private Context context;
    /**
     * Held by reference, not copied: setCoupons replaces it and addCoupons appends into it, so the
     * caller's list and this adapter share the same elements.
     */
    private List<JSONObject> coupons;
    private OnGridItemClickListener listener;
    //当前页面状态 0未使用 1已使用 2已过期
    private int status;

    /**
     * status should be UNUSED, USED or EXPIRED; any other value leaves a bound row's background,
     * status text and click handler as the layout or a recycled row left them.
     */
    public CouponAdapter2(Context context, List<JSONObject> coupons, int status) {
        this.context = context;
        this.coupons = coupons;
        this.status = status;
    }

    /**
     * No finer change events are sent, so notifyDataSetChanged makes the RecyclerView rebind every
     * visible row.
     */
    public void setCoupons(List<JSONObject> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    /**
     * Used to append further items, so the current list must be non-null and modifiable.
     */
    public void addCoupons(List<JSONObject> coupons) {
        this.coupons.addAll(coupons);
        notifyDataSetChanged();
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving the attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_my_coupon_item, parent, false);
        return new CouponViewHolder(view);
    }

    /**
     * Looks up each view once per inflated row, so binding does not search the view hierarchy
     * again.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout leftBg;

        public TextView discountView;

        public TextView expireDayView;

        public TextView groupNameView;

        public TextView courseNamesView;

        public TextView timeLimitView;

        public TextView statusView;

        public LinearLayout useButton;

        public CouponViewHolder(View itemView) {
            super(itemView);
            leftBg = itemView.findViewById(R.id.couponLeftBg);
            discountView = itemView.findViewById(R.id.discount);
            expireDayView = itemView.findViewById(R.id.expireDay);
            groupNameView = itemView.findViewById(R.id.couponGroupName);
            courseNamesView = itemView.findViewById(R.id.courseNames);
            timeLimitView = itemView.findViewById(R.id.timeLimit);
            statusView = itemView.findViewById(R.id.status);
            useButton = itemView.findViewById(R.id.doUseBtn);
        }
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        JSONObject coupon = getCoupon(position);
        //折扣
        if (coupon.optString("type").equalsIgnoreCase("CASH")) {
            // CASH coupons show a whole amount because optInt truncates, so a discount of 12.5
            // shows as ¥12; a type other than CASH or DISCOUNT leaves the text from whatever
            // coupon the row showed before.
            holder.discountView.setText(String.format("¥%s", coupon.optInt("discount")));
        } else if (coupon.optString("type").equalsIgnoreCase("DISCOUNT")) {
            double discount = coupon.optDouble("discount");
            // Casting to int and comparing back detects a whole number, so 8.0 prints as 8折 rather
            // than 8.0折, while 8.5 keeps its decimal.
            int wholeDiscount = (int)discount;
            if (wholeDiscount == discount) {
                holder.discountView.setText(String.format("%s折", wholeDiscount));
            } else {
                holder.discountView.setText(String.format("%s折", discount));
            }
        }
        //有效期
        double expiredDay = coupon.optInt("expireDay");
        // A value of 3 gives (3天后失效); zero, a negative value or a missing field (optInt gives 0)
        // all fall to (1天内失效).
        String expireDay = expiredDay > 0
                ? String.format("(%s天后失效)", coupon.optInt("expireDay"))
                : "(1天内失效)";
        holder.expireDayView.setText(expireDay);
        //适用课程
        holder.courseNamesView.setText(coupon.optString("courseNames"));
        //可使用时间
        String startTime = DateUtil.reformatDate(coupon.optString("startTime"), "yyyy-MM-dd", "yyyy年MM月dd日");
        String endTime = DateUtil.reformatDate(coupon.optString("endTime"), "yyyy-MM-dd", "yyyy年MM月dd日");
        holder.timeLimitView.setText(String.format("%s-%s", startTime, endTime));
        //不同状态
        if (status == UNUSED) { //未使用
            //左侧背景
            holder.leftBg.setBackgroundResource(R.mipmap.coupon_left_blue);
            //状态
            holder.statusView.setText("立即使用");
            holder.statusView.setTextColor(context.getResources().getColor(R.color.main_color));
            //可点击立即使用
            holder.useButton.setOnClickListener(new CouponClickListener(position));
        } else if (status == USED) {//已使用
            //左侧背景
            holder.leftBg.setBackgroundResource(R.mipmap.coupon_left_gray);
            //状态
            holder.statusView.setText("已使用");
            // Rows are recycled, so each state sets the background, the text color and the
            // listener together; a row that last showed an unused coupon would otherwise stay
            // clickable.
            holder.statusView.setTextColor(Color.parseColor("#999999"));
            //不可点击
            holder.useButton.setOnClickListener(null);
        } else if (status == EXPIRED) {//已过期
            //左侧背景
            holder.leftBg.setBackgroundResource(R.mipmap.coupon_left_gray);
            //状态
            holder.statusView.setText("已过期");
            holder.statusView.setTextColor(Color.parseColor("#999999"));
            //不可点击
            holder.useButton.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * Indexes the backing list directly, so a position outside 0 to size−1 throws
     * IndexOutOfBoundsException.
     */
    public JSONObject getCoupon(int position) {
        return coupons.get(position);
    }

    /**
     * Keeps the position from bind time and reads the coupon only on click, so the list must not
     * shift between bind and click without a rebind.
     */
    class CouponClickListener implements View.OnClickListener {

        private int position;

        public CouponClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            try {
                JSONObject coupon = getCoupon(position);
                Intent intent = new Intent(context, CouponCourseActivity.class);
                Bundle bundle = new Bundle();
                // Only the coupon id is sent, under the couponId key; a missing id becomes 0
                // through optInt.
                bundle.putInt("couponId", coupon.optInt("id"));
                intent.putExtras(bundle);
                context.startActivity(intent);

                // Tracking runs after startActivity, so if starting the activity throws, the catch
                // below skips the event.
                ZhugeSDK.getInstance().track(context, "我的优惠券点击立使用");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }
}
