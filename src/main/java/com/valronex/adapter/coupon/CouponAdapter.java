/*
 * Binds coupon records into list rows for one coupon tab, whose status is fixed for each adapter.
 * Binding formats the discount, expiry and validity period, picks the left background from status
 * and isClickAble, shows the stored checked state, and collapses rows marked not visible. A tap
 * goes through CouponClickListener, which applies the status and isClickAble rules before passing
 * the coupon to the OnCouponLabelClickListener.
 */
package com.valronex.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.bean.course.coupon.CourseCouponInfo;
import com.valronex.common.callback.OnCouponLabelClickListener;
import com.valronex.utils.DateUtil;
import com.valronex.utils.ToastUtils;

import java.util.List;

/**
 * 优惠券列表adapter
 */
public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    private List<CourseCouponInfo> coupons;
    // 当前优惠敬状态可使用或不可使用
    private int status;

    private OnCouponLabelClickListener listener;


    /**
     * status is fixed for this adapter's lifetime: with 1, coupons that can be picked are drawn
     * blue and the rest gray; with 0, every coupon is gray, taps are ignored and no row is hidden.
     */
    public CouponAdapter(Context context, List<CourseCouponInfo> coupons, int status) {
        this.context = context;
        this.coupons = coupons;
        this.status = status;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_course_coupon_item, parent, false);
        return new CouponViewHolder(view);
    }


    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CourseCouponInfo item = getCoupon(position);
        // Type is compared ignoring case, and only CASH and DISCOUNT set the text; CASH shows the
        // amount after a yuan sign.
        if (item.type.equalsIgnoreCase("CASH")) {
            holder.discountView.setText(String.format("¥%s", item.discount));
        } else if (item.type.equalsIgnoreCase("DISCOUNT")) {
            // A whole value such as 8.0 is shown without its fraction as 8折, while 8.5 stays 8.5折.
            if ((int) item.discount == item.discount) {
                holder.discountView.setText(String.format("%s折", (int) item.discount));
            } else {
                holder.discountView.setText(String.format("%s折", item.discount));
            }
        }
        // Zero or negative days read as expiring within one day; e.g. 3 gives (3天后失效).
        holder.expireDayView.setText(item.expireDay <= 0 ? "(1天内失效)" : String.format("(%s天后失效)", item.expireDay));
        holder.courseNamesView.setText(item.courseNames);
        holder.couponGroupNameView.setText(item.couponGroupName);
        // Dates arrive as yyyy-MM-dd and are shown with Chinese year, month and day markers,
        // joined by a hyphen.
        String startTime = DateUtil.reformatDate(item.startTime, "yyyy-MM-dd", "yyyy年MM月dd日");
        String endTime = DateUtil.reformatDate(item.endTime, "yyyy-MM-dd", "yyyy年MM月dd日");
        holder.timeLimitView.setText(String.format("%s-%s", startTime, endTime));

        // In status 1 the background shows whether the coupon can currently be picked.
        if (status == 1) {
            if (item.isClickAble) {
                holder.couponLeftBg.setBackgroundResource(R.mipmap.coupon_left_blue);
            } else {
                holder.couponLeftBg.setBackgroundResource(R.mipmap.coupon_left_gray);
            }
        } else if (status == 0) {
            holder.couponLeftBg.setBackgroundResource(R.mipmap.coupon_left_gray);
            holder.couponCheckBox.setChecked(false);
        }
        // 这里有必须放在上一个判断外面
        holder.couponCheckBox.setChecked(item.isChecked);

        // A new listener per bind captures this item, so a tap acts on the coupon now shown in the
        // row.
        holder.itemView.setOnClickListener(new CouponClickListener(item, position));

        ViewGroup.LayoutParams p = holder.containerLayout.getLayoutParams();
        // Hidden coupons collapse to zero size except in status 0, where every row shows; both
        // branches reset visibility and size because rows are reused.
        if (!item.isVisible && status != 0) {
            holder.itemView.setVisibility(View.GONE);
            p.height = 0;
            p.width = 0;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        holder.containerLayout.setLayoutParams(p);
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public CourseCouponInfo getCoupon(int position) {
        return coupons.get(position);
    }

    /**
     * 优惠券点击监听器
     */
    class CouponClickListener implements View.OnClickListener {
        private CourseCouponInfo item;
        private int position;

        public CouponClickListener(CourseCouponInfo item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // 不可用状态下不响应点击
            if (status == 0) return;
            // After the status-0 early return, a coupon that cannot be picked only shows a toast
            // asking to clear the already checked coupon first, and the listener is not told.
            if (!item.isClickAble) {
                ToastUtils.showToast(context, "先取消已勾选优惠券再选择");
                return;
            }
            // Only a coupon that passes both checks reaches the listener, which receives the
            // tapped view and the coupon.
            if (listener != null) {
                listener.onLabelClick(v, item);
            }
        }
    }

    public void setListener(OnCouponLabelClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views; during binding the checkbox state comes from the item's isChecked.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout couponLeftBg;
        public TextView discountView;//优惠
        public TextView expireDayView;//几天后失效
        public TextView couponGroupNameView;//优惠券活动名
        public TextView courseNamesView;//优惠券适用课程
        public TextView timeLimitView;//优惠券有效期
        public CheckBox couponCheckBox;
        public LinearLayout doUseBtn;
        public LinearLayout containerLayout;

        public CouponViewHolder(View itemView) {
            super(itemView);
            couponLeftBg = (LinearLayout) itemView.findViewById(R.id.couponLeftBg);
            discountView = itemView.findViewById(R.id.discount);
            expireDayView = itemView.findViewById(R.id.expireDay);
            couponGroupNameView = itemView.findViewById(R.id.couponGroupName);
            courseNamesView = itemView.findViewById(R.id.courseNames);
            timeLimitView = itemView.findViewById(R.id.timeLimit);
            couponCheckBox = itemView.findViewById(R.id.couponCb);
            doUseBtn = itemView.findViewById(R.id.doUseBtn);
            containerLayout = itemView.findViewById(R.id.containerLy);
        }
    }

}
