/*
 * Builds a vertical order-detail view from one OrderDetailInfo by inflating sections and appending
 * them in a fixed order. The order is a status header, then the course list, then one detail
 * section chosen by order_status and pay_status. bindOrderDetail and addTitleSection apply the
 * same status tests, so the header and the section agree: refunded, closed, completed, awaiting
 * payment or partly paid. Money values are printed with two decimals, and string amounts are
 * parsed as doubles first. Payment-history rows are added only for partly paid and completed
 * orders.
 */
package com.valronex.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.common.bean.course.OrderDetailInfo;
import com.valronex.common.bean.course.OrderPaymentInfos;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;
import com.valronex.view.RoundImageView;
import com.bumptech.glide.Glide;

/**
 * 订单详情页中心视图
 */

public class OrderDetialCenterView extends LinearLayout {

    /**
     * Holds the course rows and the divider strips between them. It is built in init but only
     * attached to this view by addCourseList.
     */
    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    /**
     * Pixel width read once in init and used to size every course image.
     */
    private int screenWidth ;//屏幕宽度

    /**
     * Every constructor calls init, so the fields are ready whichever constructor the inflater or
     * code uses.
     */
    public OrderDetialCenterView(Context context) {
        super(context);
        init();
    }

    public OrderDetialCenterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetialCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OrderDetialCenterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        inflater = LayoutInflater.from(getContext());
        //设置排列方式为纵向排列
        setOrientation(LinearLayout.VERTICAL);
        //实例化contentLayout，宽度填充父布局，高度包裹内容
        contentLayout = new LinearLayout(getContext());
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        //设置排列方式为纵向排列
        contentLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 创建视图
     * @param info
     */
    public void bindOrderDetail(OrderDetailInfo info){
        //添加标题
        addTitleSection(info);
        //创建课程列表
        addCourseList(info);
        //订单关闭
        if("-1".equals(info.order_status)){
            //退款成功
            if("-1".equals(info.pay_status) || info.refundStatus==-1){
                // A closed order with pay_status "-1" or refundStatus -1 shows the refund section,
                // matching the title.
                addSendBackSection(info);
            }else{
                addClosedSection(info);
            }

        //订单完成
        }else if("1".equals(info.order_status)){
            // Each status test puts the constant first, so a null order_status or pay_status just
            // fails the test. A null order_status therefore lands in the pay_status branch below.
            addPayOverSection(info);
        }else{
            //待付款
            if("0".equals(info.pay_status)){
                // If order_status is neither -1 nor 1 and pay_status is neither 0 nor 1, only the
                // header and course list are shown.
                addNoPaySection(info);
            }else if("1".equals(info.pay_status)){ //继续付款
                addContinuePaySection(info);
            }
        }
    }

    /**
     * 创建标题部分
     * @param info
     */
    private void addTitleSection(OrderDetailInfo info){
        // Inflated with a null parent, so the root's layout attributes are not applied. addView
        // then gives it this vertical LinearLayout's default of full width and wrapped height.
        View titleLayout = inflater.inflate(R.layout.layout_order_detial_title,null,false);
        addView(titleLayout);
        ImageView statusIcon = (ImageView) titleLayout.findViewById(R.id.statusIcon);//标题图标
        TextView statusTv = (TextView) titleLayout.findViewById(R.id.statusTv);//标题内容
        TextView statusTime1 = (TextView) titleLayout.findViewById(R.id.statusTime1);//标题说明第一行
        TextView statusTime2 = (TextView) titleLayout.findViewById(R.id.statusTime2);//标题说明第二行
        // The second line starts hidden. Only the pending-payment branch shows it, and only its
        // sub-branches fill it.
        statusTime2.setVisibility(View.GONE);
        //订单关闭
        if("-1".equals(info.order_status)){

            //退款状态
            if("-1".equals(info.pay_status) || info.refundStatus==-1){
                statusIcon.setBackgroundResource(R.drawable.icon_order_tuifei);
                statusTv.setText("退费成功");
                statusTime1.setText(StringUtils.safeString(info.refundTime));
            }else{
                statusIcon.setBackgroundResource(R.drawable.icon_order_closed);
                statusTv.setText("已关闭");
                statusTime1.setVisibility(GONE);
            }
            //订单完成
        }else if("1".equals(info.order_status)) {
            statusIcon.setBackgroundResource(R.drawable.icon_order_over);
            statusTv.setText("已完成");
            statusTime1.setText(StringUtils.safeString(info.pay_time));

        }else{
            // Made visible before the pay_status test, so an unknown pay_status leaves it shown
            // but empty, with the icon and title from the inflated layout.
            statusTime2.setVisibility(View.VISIBLE);

            //待付款状态
            if("0".equals(info.pay_status)){
                statusIcon.setBackgroundResource(R.drawable.icon_order_wait_pay);
                statusTv.setText("待付款");
                // remainTime and the amounts here are concatenated as they are, without the
                // two-decimal formatting used in the detail sections.
                statusTime1.setText("剩余："+info.remainTime);
                statusTime2.setText("待支付：¥"+info.payableAmount);
                //继续付款状态
            }else if("1".equals(info.pay_status)){
                statusIcon.setBackgroundResource(R.drawable.icon_order_continue_pay);
                statusTv.setText("继续付款");
                statusTime1.setText("已支付："+"¥"+info.paid_amount);
                statusTime2.setText("待支付：¥"+info.actual_pay);
            }
        }

    }

    /**
     * 创建课程列表
     * @param info
     */
    private void addCourseList(OrderDetailInfo info){
        // Attached right after the header, so the course rows sit between it and the detail
        // section. orderDetail must not be null because its size is read directly; an empty list
        // adds no rows.
        addView(contentLayout);
        //创建订单课程列表
        for (int i=0;i<info.orderDetail.size();i++){

            View courseItemView = inflater.inflate(R.layout.layout_order_list_course_info,null,false);
            TextView courseItemName = (TextView) courseItemView.findViewById(R.id.itemName);//课程名称
            TextView courseItemPrice = (TextView) courseItemView.findViewById(R.id.order_money); //课程价格
            TextView courseValidData = (TextView) courseItemView.findViewById(R.id.course_time);
            RoundImageView courseItemImage = (RoundImageView) courseItemView.findViewById(R.id.leftImg); //课程封面
            RelativeLayout rightLayout = (RelativeLayout) courseItemView.findViewById(R.id.rightLayout);
            ViewGroup.LayoutParams rightLayoutParams = rightLayout.getLayoutParams();
            ViewGroup.LayoutParams imageLayoutParams = courseItemImage.getLayoutParams();
            // Integer math: the height is half of the width minus three 16dp gaps, scaled by
            // 186/330, and the width is half of the width minus 45dp. Example: if the width is
            // 1080 and dip2px returns 48 and 135, the height is (1080-144)/2*186/330 = 263 and the
            // width is (1080-135)/2 = 472.
            int imageHeight = (screenWidth - DensityUtils.dip2px(getContext(),16.0f)*3)/2*186/330;
            int imageWidth = (screenWidth-DensityUtils.dip2px(getContext(),45.0f))/2;
            // The right-hand block gets the same size as the image, so the two line up.
            rightLayoutParams.height = imageHeight;
            imageLayoutParams.height = imageHeight;
            rightLayoutParams.width = imageWidth;
            imageLayoutParams.width = imageWidth;
            rightLayout.setLayoutParams(rightLayoutParams);
            courseItemImage.setLayoutParams(imageLayoutParams);
            courseItemName.setText(info.orderDetail.get(i).course_name);
            // price must parse as a double. Double.valueOf throws NumberFormatException for other
            // text and NullPointerException for null.
            courseItemPrice.setText(String.format("¥ %.2f",Double.valueOf(info.orderDetail.get(i).price)));
            courseValidData.setText("有效期至"+info.expires);
            // The expiry text is filled but left INVISIBLE, so it still keeps its space in the
            // row.
            courseValidData.setVisibility(INVISIBLE);
            Glide.with(getContext()).asBitmap().load(info.orderDetail.get(i).course_img).placeholder(R.mipmap.default_list).into(courseItemImage);
            contentLayout.addView(courseItemView);

            // A 3dp strip goes between rows only, so n courses give n-1 strips.
            if(i<info.orderDetail.size()-1){
                TextView tv = new TextView(getContext());
                tv.setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtils.dip2px(getContext(),3.0f)));
                contentLayout.addView(tv);
            }
        }
    }

    /**
     * 创建订单关闭部分视图
     * @param info
     */
    private void addClosedSection(OrderDetailInfo info){
        // original_cost, totalDiscount and payableAmount go through StringUtils.safeString and
        // must then parse as numbers, or Double.valueOf throws.
        View closeLayout = inflater.inflate(R.layout.layout_order_detial_close,null,false);
        addView(closeLayout);
        TextView orderNo = (TextView) closeLayout.findViewById(R.id.order_no);  //订单编号
        TextView orderTime = (TextView) closeLayout.findViewById(R.id.order_time);  //下单时间
        TextView coursePrice = (TextView) closeLayout.findViewById(R.id.coursePrice); //课程价格
        TextView reducedPrice = (TextView) closeLayout.findViewById(R.id.reduced_price); //优惠抵扣
        TextView realMoney = (TextView) closeLayout.findViewById(R.id.real_money); //实付金额
        RelativeLayout prePayMoneyLy = (RelativeLayout) closeLayout.findViewById(R.id.pre_pay_money_ly);//预报名费用
        TextView prePayMoney = (TextView) closeLayout.findViewById(R.id.pre_pay_money);//预报名费用
        View preLine = closeLayout.findViewById(R.id.pre_pay_money_ly_line);//预报名费用

        orderNo.setText("订单编号："+StringUtils.safeString(info.order_no));
        orderTime.setText("下单时间："+StringUtils.safeString(info.create_time));
        coursePrice.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.original_cost))));
        // The minus sign is part of the format, so a stored discount of 12.5 shows as -¥ 12.50.
        reducedPrice.setText(String.format("-¥ %.2f",Double.valueOf(StringUtils.safeString(info.totalDiscount))));
        // chargeAgainstAmount is numeric. The row and its divider line are shown only when it is
        // positive, so zero or a negative value hides both.
        if(info.chargeAgainstAmount>0){
            prePayMoneyLy.setVisibility(View.VISIBLE);
            preLine.setVisibility(View.VISIBLE);
            prePayMoney.setText(String.format("-¥ %.2f",info.chargeAgainstAmount));
        }else{
            prePayMoneyLy.setVisibility(View.GONE);
            preLine.setVisibility(View.GONE);
        }
        realMoney.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.payableAmount))));
    }

    /**
     * 创建退款成功部分视图
     * @param info
     */
    private void addSendBackSection(OrderDetailInfo info){
        // A refunded order shows only its number and refund time, with no amounts.
        View sendBackLayout = inflater.inflate(R.layout.layout_order_detial_send_back,null,false);
        addView(sendBackLayout);
        TextView orderNo = (TextView) sendBackLayout.findViewById(R.id.order_no);  //订单编号
        TextView refundTimeView = (TextView) sendBackLayout.findViewById(R.id.back_time);  //退款时间
        orderNo.setText("订单编号："+StringUtils.safeString(info.order_no));
        refundTimeView.setText("退款时间："+StringUtils.safeString(info.refundTime));
    }

    /**
     * 创建待付款部分视图
     * @param info
     */
    private void addNoPaySection(OrderDetailInfo info){
        // Fills the same fields as the closed section, from its own layout. The bottom figure is
        // payableAmount.
        View noPayLayout = inflater.inflate(R.layout.layout_order_detial_no_pay,null,false);
        addView(noPayLayout);
        TextView orderNo = (TextView) noPayLayout.findViewById(R.id.order_no);  //订单编号
        TextView orderTime = (TextView) noPayLayout.findViewById(R.id.order_time);  //下单时间
        TextView coursePrice = (TextView) noPayLayout.findViewById(R.id.coursePrice);//课程金额
        TextView reducedPrice = (TextView) noPayLayout.findViewById(R.id.reduced_price);//优惠抵扣
        TextView realMoney = (TextView) noPayLayout.findViewById(R.id.real_money);//实付金额
        RelativeLayout prePayMoneyLy = (RelativeLayout) noPayLayout.findViewById(R.id.pre_pay_money_ly);//预报名费用
        TextView prePayMoney = (TextView) noPayLayout.findViewById(R.id.pre_pay_money);//预报名费用
        View preLine = noPayLayout.findViewById(R.id.pre_pay_money_ly_line);//预报名费用

        orderNo.setText("订单编号："+StringUtils.safeString(info.order_no));
        orderTime.setText("下单时间："+StringUtils.safeString(info.create_time));
        coursePrice.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.original_cost))));
        reducedPrice.setText(String.format("-¥ %.2f",Double.valueOf(StringUtils.safeString(info.totalDiscount))));
        if(info.chargeAgainstAmount>0){
            prePayMoneyLy.setVisibility(View.VISIBLE);
            preLine.setVisibility(View.VISIBLE);
            prePayMoney.setText(String.format("-¥ %.2f",info.chargeAgainstAmount));
        }else{
            prePayMoneyLy.setVisibility(View.GONE);
            preLine.setVisibility(View.GONE);
        }
        realMoney.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.payableAmount))));
    }
    /**
     * 创建继续付款部分视图
     * @param info
     */
    private void addContinuePaySection(OrderDetailInfo info){
        // Cast to LinearLayout because payment rows are appended directly to it, after the views
        // the layout already holds, rather than inside paymentLy.
        LinearLayout continuePayLayout = (LinearLayout) inflater.inflate(R.layout.layout_order_detial_continue_pay,null,false);
        addView(continuePayLayout);
        TextView orderNo = (TextView) continuePayLayout.findViewById(R.id.order_no);  //订单编号
        TextView createTime = (TextView) continuePayLayout  .findViewById(R.id.order_time);  //创建时间
        TextView coursePice= (TextView) continuePayLayout.findViewById(R.id.coursePrice);//课程金额
        TextView reducedPrice = (TextView) continuePayLayout.findViewById(R.id.reduced_price);// 优惠抵扣
        TextView orderPrice = (TextView) continuePayLayout.findViewById(R.id.order_price);  //订单金额
        TextView hasPayPrice = (TextView) continuePayLayout.findViewById(R.id.has_pay);  //已支付金额
        TextView realMoney = (TextView) continuePayLayout.findViewById(R.id.not_pay_money);  //本次待支付
        RelativeLayout prePayMoneyLy = (RelativeLayout) continuePayLayout.findViewById(R.id.pre_pay_money_ly);//预报名费用
        TextView prePayMoney = (TextView) continuePayLayout.findViewById(R.id.pre_pay_money);//预报名费用
        View preLine = continuePayLayout.findViewById(R.id.pre_pay_money_ly_line);//预报名费用
        orderNo.setText("订单编号："+StringUtils.safeString(info.order_no));
        createTime.setText("下单时间："+StringUtils.safeString(info.create_time));
        coursePice.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.original_cost))));
        reducedPrice.setText(String.format("-¥ %.2f",Double.valueOf(StringUtils.safeString(info.totalDiscount))));
        if(info.chargeAgainstAmount>0){
            prePayMoneyLy.setVisibility(View.VISIBLE);
            preLine.setVisibility(View.VISIBLE);
            prePayMoney.setText(String.format("-¥ %.2f",info.chargeAgainstAmount));
        }else{
            prePayMoneyLy.setVisibility(View.GONE);
            preLine.setVisibility(View.GONE);
        }
        // Three totals: the order amount from payableAmount, the amount paid so far from
        // paid_amount and the amount due now from actual_pay.
        orderPrice.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.payableAmount))));
        hasPayPrice.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.paid_amount))));
        realMoney.setText(String.format("¥ %.2f",Double.valueOf(StringUtils.safeString(info.actual_pay))));
        LinearLayout paymentLayout = (LinearLayout) continuePayLayout.findViewById(R.id.paymentLy);//付款详情
        //付款详情
        if(info.orderPayments!=null && info.orderPayments.size()>0){
            for(int i=0;i<info.orderPayments.size();i++){
                OrderPaymentInfos item =  info.orderPayments.get(i);
                View itemView = inflater.inflate(R.layout.layout_order_detial_pay_over_item,null,false);
                continuePayLayout.addView(itemView);
                TextView grid1 = (TextView) itemView.findViewById(R.id.grid1);
                TextView grid2 = (TextView) itemView.findViewById(R.id.grid2);
                TextView grid3 = (TextView) itemView.findViewById(R.id.grid3);
                TextView grid4 = (TextView) itemView.findViewById(R.id.grid4);
                // Rows are numbered from 1. The amount, time and method are shown as given,
                // without number formatting.
                grid1.setText((i+1)+"");
                grid2.setText(StringUtils.safeString(item.amount));
                grid3.setText(StringUtils.safeString(item.payTime));
                grid4.setText(StringUtils.safeString(item.method));
            }
        }else{
            paymentLayout.setVisibility(GONE);
        }
    }

    /**
     * 创建支付完成部分视图
     * @param info
     */
    private void addPayOverSection(OrderDetailInfo info){
        // Unlike the other sections, the labels are inside each format string, and the pre-pay
        // line is a single TextView toggled on its own.
        LinearLayout payOverLayout = (LinearLayout) inflater.inflate(R.layout.layout_order_detial_pay_over,null,false);
        addView(payOverLayout);
        TextView orderNo = (TextView) payOverLayout.findViewById(R.id.order_no);  //订单编号
        TextView createTime = (TextView) payOverLayout.findViewById(R.id.order_create_time);  //创建时间
        TextView coursePice = (TextView) payOverLayout.findViewById(R.id.course_prise); //课程价格
        TextView reducedPrice = (TextView) payOverLayout.findViewById(R.id.reduced_price); //优惠抵扣
        TextView realMoney = (TextView) payOverLayout.findViewById(R.id.actualMoney);  //已付金额
        LinearLayout paymentLayout = (LinearLayout) payOverLayout.findViewById(R.id.paymentLy);//付款详情
        TextView prePayMoney = (TextView) payOverLayout.findViewById(R.id.pre_pay_money);//预报名费用

        orderNo.setText("订单编号："+StringUtils.safeString(info.order_no));
        createTime.setText("下单时间："+StringUtils.safeString(info.create_time));
        coursePice.setText(String.format("课程价格：¥ %.2f",Double.valueOf(StringUtils.safeString(info.original_cost))));
        reducedPrice.setText(String.format("优惠抵扣：-¥ %.2f",Double.valueOf(StringUtils.safeString(info.totalDiscount))));
        if(info.chargeAgainstAmount>0){
            prePayMoney.setText(String.format("预报名费扣减：-¥ %.2f",info.chargeAgainstAmount));
            prePayMoney.setVisibility(View.VISIBLE);
        }else{
            prePayMoney.setVisibility(View.GONE);
        }

        // The bottom figure here is paid_amount, while the closed and pending sections use
        // payableAmount.
        realMoney.setText(String.format("已付金额：¥ %.2f",Double.valueOf(StringUtils.safeString(info.paid_amount))));
        // Payment rows are built as in addContinuePaySection: appended to payOverLayout itself and
        // numbered from 1.
        if(info.orderPayments!=null && info.orderPayments.size()>0){
            for(int i=0;i<info.orderPayments.size();i++){
                OrderPaymentInfos item =  info.orderPayments.get(i);
                View itemView = inflater.inflate(R.layout.layout_order_detial_pay_over_item,null,false);
                payOverLayout.addView(itemView);
                TextView grid1 = (TextView) itemView.findViewById(R.id.grid1);
                TextView grid2 = (TextView) itemView.findViewById(R.id.grid2);
                TextView grid3 = (TextView) itemView.findViewById(R.id.grid3);
                TextView grid4 = (TextView) itemView.findViewById(R.id.grid4);
                grid1.setText((i+1)+"");
                grid2.setText(StringUtils.safeString(item.amount));
                grid3.setText(StringUtils.safeString(item.payTime));
                grid4.setText(StringUtils.safeString(item.method));
            }
        }else{
            paymentLayout.setVisibility(GONE);
        }

    }


}
