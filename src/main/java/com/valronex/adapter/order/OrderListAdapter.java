/*
 * Fills a RecyclerView with the orders of one status tab: each row shows the order number, paid
 * amount, time, status text and one course entry per order detail, and its buttons depend on the
 * tab and the order's payment and refund fields. The tab code comes in at construction and stays
 * fixed. onBindViewHolder sets texts and button states, bindCourseItems rebuilds the course
 * entries, and OrderViewHolder.bind attaches handlers that write the tab code into the order
 * before passing it to the OnOrderActionListener.
 */
package com.valronex.adapter.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.bean.course.OrderListInfo;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<OrderListInfo> orders;
    private OnOrderActionListener listener;
    private final LayoutInflater inflater;
    /**
     * Tab code: 1 for completed, -1 for closed, any other value for awaiting payment; it picks the
     * branch in onBindViewHolder and is copied into each clicked order.
     */
    private int orderStatus;
    /**
     * Screen width read once in the constructor; bindCourseItems sizes every course image from it.
     */
    private int screenWidth;

    public void setOnOrderActionListener(OnOrderActionListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(Context context, List<OrderListInfo> orders, int orderStatus) {
        this.orderStatus = orderStatus;
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.orders = orders;
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row layout's own layout
        // params without adding the view, which RecyclerView does itself.
        View itemView = inflater.inflate(R.layout.layout_order_list_item, parent, false);
        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder viewHolder = (OrderViewHolder) holder;
        OrderListInfo order = orders.get(position);
        viewHolder.orderNumber.setText("订单号：" + order.order_no);
        // An empty actual_pay clears the text of a recycled row; a non-numeric value throws
        // from Double.valueOf.
        if (!TextUtils.isEmpty(order.actual_pay)) {
            viewHolder.realMoney.setText(String.format("已付金额：¥%.2f", Double.valueOf(order.actual_pay)));
        } else {
            viewHolder.realMoney.setText("");
        }

        // String concatenation turns create_time into text whatever its type.
        viewHolder.orderTime.setText("" + order.create_time);

        bindCourseItems(order, viewHolder.centerLayout);
        // Completed tab: no buttons, the paid amount shown, and refundStatus -1 turns the status
        // into the refunded label.
        if (1 == orderStatus) {//已完成
            viewHolder.btnOrder.setVisibility(View.GONE);
            viewHolder.btnCancelOrder.setVisibility(View.GONE);
            viewHolder.realMoney.setVisibility(View.VISIBLE);
            if (order.refundStatus == -1) {
                viewHolder.orderStatus.setText("已退费");
            } else {
                viewHolder.orderStatus.setText("已完成");
            }
        } else if (-1 == orderStatus) {//已关闭
            viewHolder.realMoney.setVisibility(View.GONE);
            viewHolder.btnCancelOrder.setVisibility(View.GONE);
            // Closed tab: pay_status -1, or pay_status 1 or 2 with refundStatus -1, shows the
            // refunded label with no button; otherwise a buy-again button appears, grey for orders
            // with more than one course, whose clicks bind ignores.
            if (-1 == order.pay_status || ((2 == order.pay_status || 1 == order.pay_status) && order.refundStatus == -1)) {
                viewHolder.btnOrder.setVisibility(View.GONE);
                viewHolder.orderStatus.setText("已退费");
            } else {
                viewHolder.btnOrder.setText("重新购买");
                viewHolder.btnOrder.setVisibility(View.VISIBLE);
                viewHolder.orderStatus.setText("已关闭");
                if (order.orderDetail.size() > 1) {
                    viewHolder.btnOrder.setBackgroundResource(R.drawable.shape_round_gray_style);
                } else {
                    viewHolder.btnOrder.setBackgroundResource(R.drawable.shape_main_color_btn);
                }
            }
        } else {//待支付
            // Awaiting-payment tab: pay_status 1 hides the cancel button and shows either the
            // refunded label on status and button when refundStatus is -1, or a partly-paid status
            // with a pay button; any other pay_status shows the pending status with pay and cancel
            // buttons.
            viewHolder.btnOrder.setVisibility(View.VISIBLE);
            viewHolder.realMoney.setVisibility(View.GONE);
            viewHolder.btnCancelOrder.setVisibility(View.VISIBLE);

            if (1 == order.pay_status) {
                if (order.refundStatus == -1) {
                    viewHolder.orderStatus.setText("已退费");
                    viewHolder.btnOrder.setText("已退费");
                    viewHolder.btnCancelOrder.setVisibility(View.GONE);
                } else {
                    viewHolder.orderStatus.setText("部分支付");
                    viewHolder.btnOrder.setText("立即支付");
                    viewHolder.btnCancelOrder.setVisibility(View.GONE);
                }
            } else {
                viewHolder.orderStatus.setText("待支付");
                viewHolder.btnOrder.setText("立即支付");
                viewHolder.btnCancelOrder.setVisibility(View.VISIBLE);
            }
        }
        // Handlers are attached after all row content for this order has been set.
        viewHolder.bind(order);
    }

    private void bindCourseItems(OrderListInfo order, LinearLayout container) {
        // The container belongs to a recycled row, so the entries of its previous order are
        // removed first.
        container.removeAllViews();
        for (int i = 0; i < order.orderDetail.size(); i++) {
            View itemView = inflater.inflate(R.layout.layout_order_list_course_info, null, false);
            TextView orderItemName = (TextView) itemView.findViewById(R.id.itemName);
            TextView orderMoney = (TextView) itemView.findViewById(R.id.order_money);
            TextView courseTime = (TextView) itemView.findViewById(R.id.course_time);
            RoundImageView leftImg = (RoundImageView) itemView.findViewById(R.id.leftImg);
            RelativeLayout rightLayout = (RelativeLayout) itemView.findViewById(R.id.rightLayout);
            ViewGroup.LayoutParams layoutParams = rightLayout.getLayoutParams();
            ViewGroup.LayoutParams mImageViewlp = leftImg.getLayoutParams();
            //设置图片的大小
            mImageViewlp.height = layoutParams.height = (screenWidth - DensityUtils.dp2px(context, 16) * 3) / 2 * 186 / 330;
            mImageViewlp.width = layoutParams.width = (screenWidth - DensityUtils.dp2px(context, 45)) / 2;
            rightLayout.setLayoutParams(layoutParams);
            leftImg.setLayoutParams(mImageViewlp);

            orderItemName.setText(order.orderDetail.get(i).grade_name);
            // price goes through Double.valueOf, so it must be numeric text.
            orderMoney.setText(String.format("¥%.2f", Double.valueOf(order.orderDetail.get(i).price)));
            courseTime.setText("有效期至" + order.expires);
            // The expiry text is set but kept INVISIBLE, so it still takes its space in the entry.
            courseTime.setVisibility(View.INVISIBLE);
            leftImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // Glide shows the default banner image while the course picture loads into the round
            // image view.
            Glide.with(context).asBitmap().load(order.orderDetail.get(i).smallimg_path).placeholder(R.drawable.icon_banner_default)
                    .into(leftImg);
            container.addView(itemView);

            // A 3 dp divider goes between entries only, so n courses get n - 1 dividers.
            if (i < order.orderDetail.size() - 1) {
                TextView divider = new TextView(context);
                int dividerColor = context.getResources().getColor(R.color.color_f9f9f9);
                divider.setBackgroundColor(dividerColor);
                ViewGroup.LayoutParams dividerLp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 3));
                divider.setLayoutParams(dividerLp);
                container.addView(divider);
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    /**
     * Holds one row's views, looked up once when the row is created.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        public TextView realMoney;
        public LinearLayout buyLayout;
        public TextView orderNumber;
        public TextView orderStatus;
        public TextView btnOrder;
        public TextView btnCancelOrder;
        public TextView orderTime;
        public LinearLayout centerLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            realMoney = (TextView) itemView.findViewById(R.id.real_money);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.buy_layout);
            orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            orderStatus = (TextView) itemView.findViewById(R.id.order_status);
            btnOrder = (TextView) itemView.findViewById(R.id.btn_order);
            btnCancelOrder = (TextView) itemView.findViewById(R.id.btn_cancel_order);
            orderTime = (TextView) itemView.findViewById(R.id.order_time);
            centerLayout = (LinearLayout) itemView.findViewById(R.id.centerLayout);

        }

        public void bind(OrderListInfo order) {
            // Each view keeps the order in its tag and each handler reads it back from the clicked
            // view, so a reused row acts on the order it shows now; the handlers are replaced on
            // every bind.
            buyLayout.setTag(order);
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderListInfo order = (OrderListInfo) v.getTag();

                    // On the closed tab, an order with more than one course only shows a toast and
                    // goes no further.
                    if (OrderListAdapter.this.orderStatus == -1 && order.orderDetail.size() > 1) {
                        ToastUtils.show(context, "多课程订单，请到官网下单购买！");
                        return;
                    }
                    if (listener != null) {
                        // The tab code is written into the order itself so the listener can tell
                        // which tab the click came from.
                        order.order_status = OrderListAdapter.this.orderStatus;
                        listener.onOrderClick(order);
                    }
                }
            });

            btnOrder.setTag(order);
            btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderListInfo order = (OrderListInfo) v.getTag();

                    // The buy-again button does nothing for multi-course orders on the closed tab,
                    // matching the grey background set for them.
                    if (OrderListAdapter.this.orderStatus == -1 && order.orderDetail.size() > 1) {
                        return;
                    }
                    if (listener != null) {
                        order.order_status = OrderListAdapter.this.orderStatus;
                        listener.onPayClick(order);
                    }
                }
            });

            btnCancelOrder.setTag(order);
            btnCancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderListInfo order = (OrderListInfo) v.getTag();
                    // Cancel has no tab check; the button is shown only on the awaiting-payment
                    // tab.
                    if (listener != null) {
                        order.order_status = OrderListAdapter.this.orderStatus;
                        listener.onCancelClick(order);
                    }
                }
            });
        }
    }


    /**
     * 订单item的点击监听事件
     *
     */
    public interface OnOrderActionListener {
        /**
         * 点击item查看订单详情
         * @param order 订单信息
         */
        void onOrderClick(OrderListInfo order);

        /**
         * 支付订单
         * @param order 订单信息
         */
        void onPayClick(OrderListInfo order);

        /**
         * 取消订单
         * @param order 订单信息
         */
        void onCancelClick(OrderListInfo order);
    }
}
