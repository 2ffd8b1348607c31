/*
 * Shows the answer options of one unit-test question as a lettered list and reports taps on a row
 * to a listener. Each row gets the letter for its position, the option text, a badge and text
 * colors chosen from the option's status and the question type, and an optional picture loaded
 * through Glide. Binding stores the row's position as the item view's tag. The holder's click
 * handlers read it back to find the option, so a row reports taps for the option it was last bound
 * to. Tapping the picture opens a one-image preview dialog instead.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.bean.unittest.OptionBean;
import com.valronex.utils.StringUtils;
import com.valronex.view.preview.ImagePreviewDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class UnitTestOptionsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OptionBean> options;
    private OptionClickListener onOptionClickListener;
    private String questionType;//试题类型（1-多选 其他-单选）

    /**
     * Label for each row index: position 0 shows "A" and position 25 shows "Z". A list with more
     * than 26 options has no label from position 26 on, and binding that row throws.
     */
    public static final String[] optionLabels = {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };

    /**
     * The list is read directly on every bind and count, so changes to it show only once the rows
     * are rebound.
     */
    public UnitTestOptionsAdapter(Context context, List<OptionBean> options, String questionType) {
        this.context = context;
        this.options = options;
        this.questionType = questionType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindOption((OptionViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOptionViewHolder(parent, viewType);
    }

    public OptionViewHolder createOptionViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_option, parent, false);
        return new OptionViewHolder(view);
    }

    public void bindOption(OptionViewHolder holder, int position) {
        //设置选项值
        OptionBean option = options.get(position);
        holder.idxView.setText(optionLabels[position]);
        holder.optionView.setText(option.getOption());

        //设置选项背景颜色
        //选项状态(1-正确 2-错误 3-已选择 其他-未选择)
        if (option.getStatus() == 1) {
            // Calling "1".equals rather than questionType.equals keeps a null type working; null
            // or any value other than "1" selects the single-choice badges.
            holder.idxView.setBackgroundResource("1".equals(questionType) ? R.drawable.double_correct : R.drawable.single_correct);
            holder.optionView.setTextColor(Color.parseColor("#436DE1"));
            holder.idxView.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (option.getStatus() == 2) {
            holder.idxView.setBackgroundResource("1".equals(questionType) ? R.drawable.double_error : R.drawable.single_error);
            holder.optionView.setTextColor(Color.parseColor("#F08585"));
            holder.idxView.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (option.getStatus() == 3) {
            holder.idxView.setBackgroundResource("1".equals(questionType) ? R.drawable.double_checked : R.drawable.single_checked);
            holder.optionView.setTextColor(Color.parseColor("#A6B3D5"));
            holder.idxView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.idxView.setBackgroundResource("1".equals(questionType) ? R.drawable.double_default : R.drawable.single_default);
            holder.optionView.setTextColor(Color.parseColor("#333333"));
            holder.idxView.setTextColor(Color.parseColor("#333333"));
        }

        //设置选项图片
        if (StringUtils.isEmpty(option.getPicture())) {
            // The view is hidden rather than left as is, because a recycled row may still show the
            // previous option's picture.
            holder.pictureView.setVisibility(View.GONE);
        } else {
            holder.pictureView.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(option.getPicture())
                    .placeholder(R.mipmap.default_list)
                    .into(holder.pictureView);
        }

        // 记录位置
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.idx_view)
        TextView idxView;
        @BindView(R.id.option_view)
        TextView optionView;
        @BindView(R.id.picture_view)
        ImageView pictureView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Both listeners are set once per holder, not on each bind, so they look up the option
            // through the tag at click time rather than capturing it.
            itemView.setOnClickListener(v -> onOptionClicked(itemView, v));
            pictureView.setOnClickListener(v -> onPictureClicked(itemView, v));
        }

        private void onOptionClicked(View itemView, View view) {
            int position = (Integer) itemView.getTag();
            if (onOptionClickListener != null) {
                // The listener receives the clicked item view and the option at the tagged
                // position.
                onOptionClickListener.onOptionClick(view, options.get(position));
            }
        }

        /**
         * Builds a single-entry list holding the option's picture and opens the preview at index
         * 0. Any exception, such as a missing tag or a dialog that fails to open, is printed and
         * the tap is ignored.
         */
        private void onPictureClicked(View itemView, View view) {
            try {
                int position = (Integer) itemView.getTag();
                OptionBean option = options.get(position);
                List<String> list = new ArrayList<>();
                list.add(option.getPicture());
                ImagePreviewDialog dialog = new ImagePreviewDialog(context, list, 0);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener is read at click time, so setting or replacing it takes effect for existing
     * rows without rebinding.
     */
    public void setOnOptionClickListener(OptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    public interface OptionClickListener {

        void onOptionClick(View view, OptionBean option);
    }
}
