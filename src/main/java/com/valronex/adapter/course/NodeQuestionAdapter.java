/*
 * Shows a finished section quiz as one list of NodeQuestionInfo items, where getType() picks the
 * row: 0 question header, 1 option, 2 picture, 3 code block, 4 score summary, and any other value
 * the answer-and-analysis row. getItemViewType maps the item type to a view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the same
 * item, reading the next item where a divider depends on it. Option rows are read-only: they
 * always show the chosen, right and wrong state, and only picture taps react.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.valronex.view.course.CircleProgressView;
import com.valronex.view.preview.ImagePreviewDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 测试适配器
 */
public class NodeQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * View type ids; item type 1 gives sectionType (2) and item type 2 gives picType (1), while 0,
     * 3 and 4 keep their numbers.
     */
    private final int headerType = 0;
    private final int picType = 1;
    private final int sectionType = 2;
    private final int codeType = 3;
    private final int progressType = 4;
    private final int answerType = 5;
    private final int screenWidth;
    private List<NodeQuestionInfo> nodes;
    /**
     * Letters by option index, 0 to 25; an index or answer value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] optionLetters = new String[]{"A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * The list is kept by reference, so changes the caller makes to it appear on the next bind.
     */
    public NodeQuestionAdapter(Context ctx, List<NodeQuestionInfo> nodes) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.screenWidth = ScreenUtils.getScreenWidth(ctx);
        this.nodes = nodes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every view type other than the first five falls through to the answer layout.
        if (viewType == headerType) {
            View view = this.inflater.inflate(R.layout.layout_question_header_answer, viewGroup, false);
            return new NodeHeaderViewHolder(view);
        } else if (sectionType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_section_answer, viewGroup, false);
            return new NodeSectionViewHolder(view);
        } else if (codeType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_header_code, viewGroup, false);
            return new NodeCodeHeaderViewHolder(view);
        } else if (picType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_pic, viewGroup, false);
            return new NodePicViewHolder(view);
        } else if (progressType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_title, viewGroup, false);
            return new NodeProgressViewHolder(view);
        } else {//答案解析
            View view = this.inflater.inflate(R.layout.layout_question_anwser_analyze, viewGroup, false);
            return new NodeAnswerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NodeQuestionInfo node = nodes.get(position);
        //题目
        if (viewHolder instanceof NodeHeaderViewHolder) {
            NodeHeaderViewHolder headerViewHolder = (NodeHeaderViewHolder) viewHolder;
            // "0" is single choice and "1" multiple choice; any other value, null included, is
            // labelled true/false.
            if ("0".equals(node.getQuestionType())) {
                headerViewHolder.typeText.setText("单选题");
            } else if ("1".equals(node.getQuestionType())) {
                headerViewHolder.typeText.setText("多选题");
            } else {
                headerViewHolder.typeText.setText("判断题");
            }

            // The question text follows a fixed run of leading spaces; null content prints as the
            // text "null" through string concatenation.
            headerViewHolder.contentText.setText("                " + node.getQuestionContent());
        }
        //选项
        else if (viewHolder instanceof NodeSectionViewHolder) {
            NodeSectionViewHolder sectionViewHolder = (NodeSectionViewHolder) viewHolder;

            // A chosen option shows its checkbox, a tick when right and a cross when wrong, and
            // hides its letter; unchosen options show only the letter.
            sectionViewHolder.checkBox.setVisibility(node.isChecked() ? View.VISIBLE : View.GONE);
            sectionViewHolder.checkBox.setBackgroundResource(node.isRight() ? R.drawable.checkbox_selected : R.drawable.icon_wrong);
            if (node.isChecked()) {
                if (node.isRight()) {
                    sectionViewHolder.sectionContent.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    sectionViewHolder.sectionContent.setTextColor(context.getResources().getColor(R.color.red));
                }
            } else {
                sectionViewHolder.sectionContent.setTextColor(context.getResources().getColor(R.color.title_text_color));
            }
            sectionViewHolder.sectionLabel.setVisibility(node.isChecked() ? View.GONE : View.VISIBLE);
            // The label is the letter plus "、", so index 2 gives "C、".
            sectionViewHolder.sectionLabel.setText(optionLetters[node.getSectionIndex()] + "、");
            sectionViewHolder.sectionContent.setText(node.getSectionContent());
            // Without a picture the image view is hidden and nothing is loaded; otherwise Glide
            // loads it as a bitmap with default_list as placeholder.
            if (TextUtils.isEmpty(node.getSectionPic())) {
                sectionViewHolder.sectionImage.setVisibility(View.GONE);
            } else {
                sectionViewHolder.sectionImage.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(node.getSectionPic()).placeholder(R.mipmap.default_list).into(sectionViewHolder.sectionImage);
            }
            // Only the picture preview is attached; the row itself takes no taps.
            sectionViewHolder.bind(node);
        }
        //题目图片
        else if (viewHolder instanceof NodePicViewHolder) {
            NodePicViewHolder picViewHolder = (NodePicViewHolder) viewHolder;
            picViewHolder.bind(node);
            // Answer pictures use a white background and the same divider rule as the analysis
            // row. Question pictures use the quiz background and the layout's initial divider state.
            if (node.isAnswerPic()) {
                picViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                // The last-row test comes first so position + 1 is read only when a next row
                // exists.
                if (position == nodes.size() - 1) {
                    picViewHolder.underLine.setVisibility(View.VISIBLE);
                } else if (nodes.get(position + 1).getType() == 0) {
                    picViewHolder.underLine.setVisibility(View.VISIBLE);
                } else {
                    picViewHolder.underLine.setVisibility(View.GONE);
                }
            } else {
                picViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.node_test_bg_color));
                picViewHolder.underLine.setVisibility(picViewHolder.underLineDefaultVisibility);
            }
            // The question image loads the same way whichever background branch ran.
            Glide.with(context).asBitmap().load(node.getQuestionImg()).placeholder(R.mipmap.default_list).into(picViewHolder.image);
        }
        //代码描述
        else if (viewHolder instanceof NodeCodeHeaderViewHolder) {
            NodeCodeHeaderViewHolder codeViewHolder = (NodeCodeHeaderViewHolder) viewHolder;
            // Code blocks are parsed with Html.fromHtml.
            codeViewHolder.codeText.setText(Html.fromHtml(node.getQuestionContent()));
        }
        //分数
        else if (viewHolder instanceof NodeProgressViewHolder) {
            NodeProgressViewHolder progressViewHolder = (NodeProgressViewHolder) viewHolder;
            // Builds the count sentence from the total and right counts, for example 10 and 7; the
            // accuracy value itself goes to the circle progress view.
            progressViewHolder.totalText.setText("共" + node.getTotalQuestionCount() + "道题，你答对了" + node.getRightQuestionCount() + "道题，正确率：");
            // A null or empty advice clears the text so a recycled holder does not keep an earlier
            // one.
            progressViewHolder.adviseText.setText(TextUtils.isEmpty(node.getAdvise()) ? "" : node.getAdvise());
            progressViewHolder.progress.setProgress(node.getAccuracy());
        }
        //答案解析
        else if (viewHolder instanceof NodeAnswerViewHolder) {
            NodeAnswerViewHolder answerViewHolder = (NodeAnswerViewHolder) viewHolder;
            answerViewHolder.analysisText.setVisibility(View.VISIBLE);
            try {
                // Only the right answer is shown in this adapter; a single-choice value "2" prints
                // "C", and non-numeric text throws into the catch.
                if ("0".equals(node.getQuestionType())) {
                    answerViewHolder.rightAnswer.setText(optionLetters[Integer.parseInt(node.getStandardAnswer())]);
                } else if ("1".equals(node.getQuestionType())) {
                    // The multiple-choice answer must already be JSON array text such as "[0,2]",
                    // which prints "A、C"; it is parsed as stored, with no conversion, and other
                    // text throws JSONException into the catch.
                    JSONArray jsonArray = new JSONArray(node.getStandardAnswer());
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        int option = jsonArray.optInt(i);
                        if (i == 0) {
                            builder.append(optionLetters[option]);
                        } else {
                            builder.append("、" + optionLetters[option]);
                        }
                    }
                    answerViewHolder.rightAnswer.setText(builder.toString());
                } else {
                    // "对" prints A and anything else, null included, prints B.
                    answerViewHolder.rightAnswer.setText(optionLetters["对".equals(node.getStandardAnswer()) ? 0 : 1]);
                }
                // Divider shows when the next row is a question header (type 0) or this is the
                // last row.
                if (position != nodes.size() - 1) {
                    NodeQuestionInfo nextOption = nodes.get(position + 1);
                    if (nextOption.getType() == 0) {
                        answerViewHolder.underLine.setVisibility(View.VISIBLE);
                    } else {
                        answerViewHolder.underLine.setVisibility(View.GONE);
                    }
                } else {
                    answerViewHolder.underLine.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the right answer is cleared so a recycled holder cannot show the
                // previous question's answer, and the divider rule is re-run because the try may
                // have stopped before it; the || keeps position + 1 from being read on the last
                // row.
                answerViewHolder.rightAnswer.setText("");
                answerViewHolder.underLine.setVisibility(position == nodes.size() - 1 || nodes.get(position + 1).getType() == 0 ? View.VISIBLE : View.GONE);
            }
            // The label is the layout's initial text, captured when the holder is created, so a
            // recycled holder keeps the same prefix and never includes a previous solution.
            String headerStr = answerViewHolder.analysisLabel;
            String desc = TextUtils.isEmpty(node.getSolution()) ? "" : node.getSolution();
            SpannableString spannableString = new SpannableString(headerStr + desc);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
            // The colour span covers the whole label, whatever its length.
            spannableString.setSpan(foregroundColorSpan, 0, headerStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(16, true);
            // The 16dp size span always covers the first five characters regardless of label
            // length, so label plus solution must be at least five characters or setSpan throws,
            // and this runs outside the try.
            spannableString.setSpan(sizeSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            answerViewHolder.analysisText.setText(spannableString);
        }
    }

    @Override
    public int getItemViewType(int position) {
        NodeQuestionInfo option = nodes.get(position);
        if (option.getType() == 0) {
            return headerType;
        } else if (1 == option.getType()) {
            return sectionType;
        } else if (2 == option.getType()) {
            return picType;
        } else if (4 == option.getType()) {
            return progressType;
        } else if (3 == option.getType()) {
            return codeType;
        } else {
            return answerType;
        }
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    /**
     * Header row holder; unlike the exam header, the body is a plain TextView.
     */
    public class NodeHeaderViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView typeText;
        public TextView contentText;

        public NodeHeaderViewHolder(View paramView) {
            super(paramView);
            this.container = paramView;
            this.typeText = (TextView) paramView.findViewById(R.id.question_type);
            this.contentText = (TextView) paramView.findViewById(R.id.question_header_content);
        }
    }

    /**
     * Option row holder with no row click listener, only a picture preview.
     */
    public class NodeSectionViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        public ImageView sectionImage;
        public CheckBox checkBox;
        public TextView sectionLabel;
        public TextView sectionContent;

        public NodeSectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.sectionImage = (ImageView) itemView.findViewById(R.id.sectionImg);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.sectionLabel = (TextView) itemView.findViewById(R.id.section_contentA);
            this.sectionContent = (TextView) itemView.findViewById(R.id.section_content);
        }

        /**
         * Replaced on every bind so the preview shows the picture of the option currently in this
         * holder.
         */
        public void bind(final NodeQuestionInfo option) {
            this.sectionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imageList = new ArrayList<>();
                    imageList.add(option.getSectionPic());
                    new ImagePreviewDialog(context, imageList, 0).show();
                }
            });
        }
    }

    /**
     * analysisLabel must be read in the constructor, before the first bind overwrites
     * analysisText.
     */
    public class NodeAnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView rightAnswer;
        public TextView analysis;
        public TextView analysisText;
        public final String analysisLabel;
        public View underLine;

        public NodeAnswerViewHolder(View view) {
            super(view);
            this.rightAnswer = (TextView) view.findViewById(R.id.rightAnwser);
            this.analysis = (TextView) view.findViewById(R.id.answerAnalyse);
            this.analysisText = (TextView) view.findViewById(R.id.answerAnalyseTv);
            this.analysisLabel = this.analysisText.getText().toString();
            this.underLine = view.findViewById(R.id.underLine);
        }
    }

    /**
     * underLineDefaultVisibility lets a question picture row restore the layout's divider state
     * after the same holder showed an answer picture.
     */
    public class NodePicViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView image;
        public View underLine;
        public final int underLineDefaultVisibility;

        public NodePicViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.image = (ImageView) itemView.findViewById(R.id.testImg);
            this.underLine = itemView.findViewById(R.id.underLine);
            this.underLineDefaultVisibility = this.underLine.getVisibility();
        }

        public void bind(final NodeQuestionInfo option) {
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imageList = new ArrayList<>();
                    imageList.add(option.getQuestionImg());
                    new ImagePreviewDialog(context, imageList, 0).show();
                }
            });
        }
    }

    /**
     * The white background is set once at creation and never changed on bind.
     */
    public class NodeCodeHeaderViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView codeText;

        public NodeCodeHeaderViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            this.codeText = (TextView) itemView.findViewById(R.id.question_header_content_code);
        }
    }

    /**
     * Score summary row: count sentence, advice text and accuracy circle.
     */
    public class NodeProgressViewHolder extends RecyclerView.ViewHolder {
        public TextView totalText;
        public TextView adviseText;
        public CircleProgressView progress;

        public NodeProgressViewHolder(View view) {
            super(view);
            this.totalText = (TextView) view.findViewById(R.id.total_test);
            this.adviseText = (TextView) view.findViewById(R.id.study_suggest);
            this.progress = (CircleProgressView) view.findViewById(R.id.circleProgressView);
        }
    }
}
