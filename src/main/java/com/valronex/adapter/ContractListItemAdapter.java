/*
 * Shows a RecyclerView list of contracts, one card per ContractInfo, with number, course name,
 * amount, validity period and a status label. onBindViewHolder turns the numeric contract status
 * into a label, colour and sign-button visibility. It also gives every card except the first a
 * 10dp top margin. Clicks on the card and on its sign button each get their own ItemClickListener,
 * which captures the bound contract and forwards it to the OnContractClickListener given to
 * setListener. With no listener set, clicks do nothing.
 */
package com.valronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.bean.mycenter.ContractListInfo;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;

import java.util.List;

public class ContractListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private List<ContractListInfo.Result.ContractInfo> contracts;
    private Context context;
    private OnContractClickListener listener;

    public ContractListItemAdapter(Context context, List<ContractListInfo.Result.ContractInfo> contracts) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contracts = contracts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent without attaching keeps the layout params from the row XML, as
        // RecyclerView expects.
        View view = inflater.inflate(R.layout.activity_my_contract_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContractListInfo.Result.ContractInfo contractInfo = contracts.get(position);

        // When StringUtils.isEmpty reports a value empty, an empty string follows the label
        // instead of the value.
        viewHolder.contract_no_view.setText(String.format("合同号：%s", StringUtils.isEmpty(contractInfo.getContractNo()) ? "" : contractInfo.getContractNo()));
        viewHolder.course_name_view.setText(String.format("课程名称：%s", StringUtils.isEmpty(contractInfo.getCourseName()) ? "" : contractInfo.getCourseName()));
        // Two decimals, e.g. 1280.5 becomes "¥ 1280.50". %.2f accepts only float, double or
        // BigDecimal values, and it uses the default locale's decimal separator.
        viewHolder.amount_view.setText(String.format("¥ %.2f", contractInfo.getAmount()));
        //无生效日期或需签订时有效期显示******
        if (StringUtils.isEmpty(contractInfo.getEffectiveDate()) || contractInfo.getContractStatus() == 1) {
            viewHolder.effective_date_view.setText(String.format("有效期：%s", "********"));
        } else {//否则有效期显示起止日期
            // Otherwise the start and end dates are shown together, separated by a double dash.
            viewHolder.effective_date_view.setText(String.format("有效期：%s——%s", contractInfo.getEffectiveDate(), contractInfo.getEndDate()));
        }
        // Only status 1 shows the sign button. Every branch sets the button's visibility because a
        // recycled holder may still carry the previous row's state.
        if (contractInfo.getContractStatus() == 2) {//生效中
            viewHolder.status_view.setTextColor(context.getResources().getColor(R.color.main_color));
            viewHolder.status_view.setText("生效中");
            viewHolder.do_signed_view.setVisibility(View.GONE);
        } else if (contractInfo.getContractStatus() == 3) {//已失效
            viewHolder.status_view.setTextColor(Color.parseColor("#999999"));
            viewHolder.status_view.setText("已失效");
            viewHolder.do_signed_view.setVisibility(View.GONE);
        } else if (contractInfo.getContractStatus() == -2) {//课程转移中
            viewHolder.status_view.setTextColor(Color.parseColor("#999999"));
            viewHolder.status_view.setText("课程转移中");
            viewHolder.do_signed_view.setVisibility(View.GONE);
        } else if (contractInfo.getContractStatus() == 1) {//需签订
            viewHolder.status_view.setTextColor(Color.parseColor("#FF5346"));
            viewHolder.status_view.setText("需签订");
            viewHolder.do_signed_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status_view.setText("");
            viewHolder.do_signed_view.setVisibility(View.GONE);
        }
        // This cast assumes the layout's parent in the XML is a LinearLayout; any other parent
        // type throws ClassCastException here.
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) viewHolder.layout.getLayoutParams();
        // The first card sits flush with the top. Both branches set the margin because holders
        // move between positions when recycled.
        if (position == 0) {
            mLayoutParams.topMargin = 0;
        } else {
            mLayoutParams.topMargin = ScreenUtils.dip2px(context, 10.0F);
        }
        // Setting the params again makes the view apply the changed margin.
        viewHolder.layout.setLayoutParams(mLayoutParams);

        viewHolder.itemView.setTag(position);
        // New listeners on every bind replace those from the holder's previous row, so a click
        // always reports the contract bound now.
        viewHolder.itemView.setOnClickListener(new ItemClickListener(contractInfo, ItemClickListener.TYPE_ITEM_CLICK));
        viewHolder.do_signed_view.setOnClickListener(new ItemClickListener(contractInfo, ItemClickListener.TYPE_SIGN_CLICK));
    }

    @Override
    public int getItemCount() {
        return contracts.size();
    }

    public void setListener(OnContractClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fields are bound in the constructor, so they are ready before onBindViewHolder runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contract_no_view)
        public TextView contract_no_view;
        @BindView(R.id.course_name_view)
        public TextView course_name_view;
        @BindView(R.id.status_view)
        public TextView status_view;
        @BindView(R.id.amount_view)
        public TextView amount_view;
        @BindView(R.id.effective_date_view)
        public TextView effective_date_view;
        @BindView(R.id.do_signed_view)
        public Button do_signed_view;
        @BindView(R.id.layout)
        public LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * As an inner class, onClick reads the adapter's listener at click time, so a listener set
     * after binding still receives clicks.
     */
    public class ItemClickListener implements View.OnClickListener {
        public static final int TYPE_ITEM_CLICK = 1;
        public static final int TYPE_SIGN_CLICK = 2;
        private ContractListInfo.Result.ContractInfo info;
        private int type;

        public ItemClickListener(ContractListInfo.Result.ContractInfo info, int type) {
            this.info = info;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Any type other than the two constants is ignored.
            switch (type) {
                case TYPE_ITEM_CLICK:
                    if (listener != null) {
                        listener.onItemClick(info);
                    }
                    break;
                case TYPE_SIGN_CLICK:
                    if (listener != null) {
                        listener.onSignClick(info);
                    }
                    break;
            }
        }
    }

    /**
     * Both callbacks receive the contract object itself, not its position.
     */
    public static interface OnContractClickListener {
        public void onItemClick(ContractListInfo.Result.ContractInfo info);

        public void onSignClick(ContractListInfo.Result.ContractInfo info);
    }
}
