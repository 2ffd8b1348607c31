/*
 * Lays out one question in a RecyclerView as a flat list of rows. The rows are a header with the
 * question type and text, a code-style header rendered from HTML, option rows with a check box and
 * optional picture, and picture rows. getItemViewType maps each NodeQuestionInfo's type to a
 * layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it by holder
 * class. Tapping an option reports the bound item to the registered OnItemClickListener; tapping a
 * picture opens an ImagePreviewDialog on that one image.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.bean.course.NodeQuestionInfo;
import com.valronex.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.valronex.view.preview.ImagePreviewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目列表RecyclerView适配器
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the view-type codes returned by getItemViewType. They differ from
     * NodeQuestionInfo.getType: data type 1 maps to typeSection (2) here.
     */
    private final int typeHeader = 0;
    private final int typePic = 1;
    private final int typeSection = 2;

    /**
     * 代码类型
     */
    private final int typeCode = 3;

    private final LayoutInflater inflater;

    private List<NodeQuestionInfo> questions;

    /**
     * 屏幕宽度
     */
    private final int screenWidth;

    private Context context;
    /**
     * 选项序列名称
     */
    private String[] optionLabels = new String[]{"A、", "B、", "C、", "D、", "E、", "F、", "G、", "H、", "I、", "J、", "K、", "L、", "M、", "N、", "O、", "P、", "Q、", "R、", "S、", "T、", "U、", "V、", "W、", "X、", "Y、", "Z、"};

    private OnItemClickListener listener;

    /**
     * Callback for a tap on an option row; it receives the option's NodeQuestionInfo, and taps are
     * dropped while no listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(NodeQuestionInfo info);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so the caller changes it and then notifies the adapter.
     */
    public QuestionAdapter(Context context, List<NodeQuestionInfo> questions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // 获取屏幕宽度
        screenWidth = ScreenUtils.getScreenWidth(context);
        this.questions = questions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any viewType other than header, section or code gets the picture layout. Each layout is
        // inflated against parent without attaching, as RecyclerView requires.
        if (viewType == typeHeader) {
            view = inflater.inflate(R.layout.layout_question_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (typeSection == viewType) {
            view = inflater.inflate(R.layout.layout_question_section, parent, false);
            return new SectionViewHolder(view);
        } else if (typeCode == viewType) {
            view = inflater.inflate(R.layout.layout_question_header_code, parent, false);
            return new CodeHeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.layout_question_pic, parent, false);
            return new PicViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NodeQuestionInfo question = this.questions.get(position);
        // Binding dispatches on the holder's class rather than on the view type, so each holder
        // class pairs with exactly one layout from onCreateViewHolder.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // questionType "0" is single choice and "1" is multiple choice; any other value, null
            // included, is shown as true/false.
            if ("0".equals(question.getQuestionType())) {
                headerViewHolder.typeView.setText("单选题");
            } else if ("1".equals(question.getQuestionType())) {
                headerViewHolder.typeView.setText("多选题");
            } else {
                headerViewHolder.typeView.setText("判断题");
            }
            // Sixteen leading spaces indent the first line of the question text.
            headerViewHolder.contentView.setText("                " + question.getQuestionContent());
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.checkBox.setChecked(question.isChecked());
            // sectionIndex picks a label from A to Z: 0 gives "A、" and 2 gives "C、". An index
            // outside 0 to 25 throws ArrayIndexOutOfBoundsException.
            sectionViewHolder.sectionContent.setText(optionLabels[question.getSectionIndex()] + question.getSectionContent());
            // TextUtils.isEmpty treats null and empty alike, so an option with no picture hides
            // the image view. Visibility is set in both cases because holders are reused across
            // rows.
            if (TextUtils.isEmpty(question.getSectionPic())) {
                sectionViewHolder.sectionImage.setVisibility(View.GONE);
            } else {
                sectionViewHolder.sectionImage.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(question.getSectionPic()).placeholder(R.mipmap.default_list).into(sectionViewHolder.sectionImage);
            }
            // Listeners are reattached on each bind so they refer to this row's current option.
            sectionViewHolder.bindListeners(question);
        } else if (holder instanceof PicViewHolder) {
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            picViewHolder.bind(question);
            Glide.with(context).asBitmap().load(question.getQuestionImg()).placeholder(R.mipmap.default_list).into(picViewHolder.picView);
        } else if (holder instanceof CodeHeaderViewHolder) {
            CodeHeaderViewHolder headerViewHolder = (CodeHeaderViewHolder) holder;
            // Html.fromHtml renders tags in the question text as styled spans instead of showing
            // them literally.
            headerViewHolder.codeContent.setText(Html.fromHtml(question.getQuestionContent()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Data type 0 is the header, 1 an option and 3 the code header; every other value, such as
        // 2, becomes a picture row.
        NodeQuestionInfo question = this.questions.get(position);
        if (question.getType() == 0) {
            return typeHeader;
        } else if (1 == question.getType()) {
            return typeSection;
        } else if (3 == question.getType()) {
            return typeCode;
        } else {
            return typePic;
        }
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public TextView typeView;
        public TextView contentView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            typeView = itemView.findViewById(R.id.question_type);
            contentView = itemView.findViewById(R.id.question_header_content);
        }
    }

    public class SectionViewHolder extends RecyclerView.ViewHolder {

        public ImageView sectionImage;
        public CheckBox checkBox;
        public TextView sectionContent;
        View itemView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            sectionImage = itemView.findViewById(R.id.sectionImg);
            checkBox = itemView.findViewById(R.id.checkbox);
            sectionContent = itemView.findViewById(R.id.section_content);
        }

        public void bindListeners(NodeQuestionInfo question) {
            // 图片预览
            sectionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { // 图片预览
                    List<String> imgUrl = new ArrayList<>();
                    // The preview gets a one-element list and starts at index 0, so it shows only
                    // this option's picture.
                    imgUrl.add(question.getSectionPic());
                    ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(context, imgUrl, 0);
                    imagePreviewDialog.show();
                }
            });
            //点击选项
            itemView.setTag(question);
            // The option is read back from the view's tag at click time, and setTag just above
            // refreshes it on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        NodeQuestionInfo question = (NodeQuestionInfo) v.getTag();
                        listener.onItemClick(question);
                    }
                }
            });
        }
    }

    public class PicViewHolder extends RecyclerView.ViewHolder {

        public ImageView picView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.testImg);
        }

        /**
         * Only the click listener is set here; onBindViewHolder loads the image itself right after
         * this call.
         */
        public void bind(NodeQuestionInfo question) {
            picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 图片预览
                    List<String> imgUrl = new ArrayList<>();
                    imgUrl.add(question.getQuestionImg());
                    ImagePreviewDialog imagePreviewDialog = new ImagePreviewDialog(context, imgUrl, 0);
                    imagePreviewDialog.show();
                }
            });
        }
    }

    public class CodeHeaderViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView codeContent;

        public CodeHeaderViewHolder(View headerView) {
            super(headerView);
            this.itemView = headerView;
            codeContent = itemView.findViewById(R.id.question_header_content_code);
        }
    }
}
