/*
 * Renders the options of one report question as a list of lettered rows. Each row shows a letter
 * by position, the option text and an optional picture. Its colours and letter background come
 * from the OptionBean status set by UnitTestReportCheckPointItemAdapter, and question type "1"
 * chooses the multi-choice drawables. Tapping a row forwards the option to a registered listener,
 * and tapping a picture opens it in an ImagePreviewDialog. Both find the option through the
 * position stored as the row's tag in onBindViewHolder.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class UnitTestReportCheckPointOptionAdapter extends RecyclerView.Adapter<UnitTestReportCheckPointOptionAdapter.MyViewHolder> {
    private Context context;
    private List<OptionBean> options;
    /**
     * Null until setOnOptionClickListener is called, and while null, row taps are ignored.
     */
    private UnitTestOptionsAdapter.OptionClickListener clickListener;
    private String questionType;

    
    /**
     * Indexed by row position, so option 0 is labelled A and option 25 is Z.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    
    public class MyViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.idx_view)
        TextView idxView;
        
        @BindView(R.id.option_view)
        TextView optionView;
        
        @BindView(R.id.picture_view)
        ImageView pictureView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener((v) -> {
                notifyOptionClicked(view, v);
            });
            pictureView.setOnClickListener((v) -> {
                previewPicture(view, v);
            });
        }

        private void notifyOptionClicked(View view, View v) {
            // The tag holds the position from the latest bind, so the option matches what the row
            // currently shows.
            int pos = (int) view.getTag();
            if (clickListener != null) {
                clickListener.onOptionClick(v, options.get(pos));
            }
        }

        private void previewPicture(View view, View v) {
            try {
                int pos = (int) view.getTag();
                OptionBean option = options.get(pos);
                // The preview gets a one-item list holding this option's picture and starts at
                // index 0.
                List<String> picturelist = new ArrayList<>();
                picturelist.add(option.getPicture());
                ImagePreviewDialog dialogs = new ImagePreviewDialog(context, picturelist, 0);
                dialogs.show();
            } catch (Exception ex) {
                // A failure while building or showing the preview is only logged.
                ex.printStackTrace();
            }
        }
    }

    public UnitTestReportCheckPointOptionAdapter(Context context, List<OptionBean> options, String questionType) {
        this.context = context;
        this.options = options;
        this.questionType = questionType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_question_check_point_option, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OptionBean option = options.get(position);
        holder.idxView.setText(LETTERS[position]);
        holder.optionView.setText(option.getOption());
        // Status 1 is a correct pick and 2 a wrong pick, as set by the item adapter, while 3 has
        // its own style and any other value gets the default look. Every branch sets the
        // background and both text colours, so a recycled row keeps nothing from its last option.
        if (option.getStatus() == 1) {
            holder.idxView.setBackgroundResource(("1".equals(questionType)) ? R.drawable.double_correct : R.drawable.single_correct);
            holder.optionView.setTextColor(Color.parseColor("#436DE1"));
            holder.idxView.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (option.getStatus() == 2) {
            holder.idxView.setBackgroundResource(("1".equals(questionType)) ? R.drawable.double_error : R.drawable.single_error);
            holder.optionView.setTextColor(Color.parseColor("#F08585"));
            holder.idxView.setTextColor(Color.parseColor("#FFFFFF"));
        } else if (option.getStatus() == 3) {
            holder.idxView.setBackgroundResource(("1".equals(questionType)) ? R.drawable.double_checked : R.drawable.single_checked);
            holder.optionView.setTextColor(Color.parseColor("#A6B3D5"));
            holder.idxView.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.idxView.setBackgroundResource(("1".equals(questionType)) ? R.drawable.double_default : R.drawable.single_default);
            holder.optionView.setTextColor(Color.parseColor("#333333"));
            holder.idxView.setTextColor(Color.parseColor("#333333"));
        }
        // Rows without a picture hide the image view. Otherwise Glide loads the picture string
        // into it, showing a placeholder until it arrives.
        if (StringUtils.isEmpty(option.getPicture())) {
            holder.pictureView.setVisibility(View.GONE);
        } else {
            holder.pictureView.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(option.getPicture()).placeholder(R.mipmap.default_list).into(holder.pictureView);
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * The listener receives the tapped row's view and its OptionBean.
     */
    public void setOnOptionClickListener(UnitTestOptionsAdapter.OptionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ReportOptionClickListener {
        void onOptionClick(View view, OptionBean option);
    }
}
