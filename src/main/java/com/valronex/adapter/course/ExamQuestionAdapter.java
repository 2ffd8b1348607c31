/*
 * Renders one exam as a single scrolling list in which each ExamOptionInfo is a row and its
 * getType() picks the row kind: 0 is the question text, 1 an answer option, 2 a question picture,
 * 3 a code block shown as HTML, and any other value the answer-and-analysis row. getItemViewType
 * maps that item type to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the same list item. The shared exam object switches option rows
 * between two modes: while examStatus is 0 they show a checkbox and report taps to the
 * OnSectionClickListener, otherwise they show the graded result with colours and right or wrong
 * icons.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.bean.exam.ExamOptionInfo;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;
import com.valronex.view.RichTextView;
import com.valronex.view.preview.ImagePreviewDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 考试的适配器
 */
public class ExamQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private final LayoutInflater inflater;
    /**
     * View type ids returned by getItemViewType; they do not equal the item types, so item type 1
     * yields sectionType (2) and item type 2 yields picType (1), while 0 and 3 keep their numbers.
     */
    private final int headerType = 0;
    private final int picType = 1;
    private final int sectionType = 2;
    private final int codeHeaderType = 3;
    private final int answerType = 4;
    /**
     * Pixel width for question pictures, the screen width less 32dp; on a 1080px screen where 32dp
     * converts to 96px this is 984.
     */
    private final int imageSize;
    private List<ExamOptionInfo> options;
    /**
     * Option labels indexed by getSectionIndex(); only indexes 0 to 25 exist, so a larger index
     * throws when an option row is bound.
     */
    private String[] optionPrefixes = new String[]{"A、", "B、", "C、", "D、",
            "E、", "F、", "G、", "H、", "I、", "J、", "K、", "L、", "M、", "N、",
            "O、", "P、", "Q、", "R、", "S、", "T、", "U、", "V、", "W、", "X、",
            "Y、", "Z、"};
    /**
     * Letters used to print answers by index, so 0 prints A and 2 prints C; true/false answers
     * reuse A and B.
     */
    private String[] optionLetters = new String[]{"A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnSectionClickListener listener;
    /**
     * Read by onBindViewHolder and by ExamSectionViewHolder.bind() through examStatus, so it must
     * be non-null before any option row is bound.
     */
    private MyExamListInfo exam;

    /**
     * Replaces the exam whose status chooses the option-row mode; rows already on screen keep
     * their old mode until they are bound again.
     */
    public void setExam(MyExamListInfo exam) {
        this.exam = exam;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it appear on the next bind;
     * imageSize is fixed here from the screen width at construction.
     */
    public ExamQuestionAdapter(Context ctx, List<ExamOptionInfo> opts, MyExamListInfo exam) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
        this.imageSize = ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 32f);
        this.options = opts;
        this.exam = exam;
    }

    /**
     * Every view type other than the first four falls through to the answer layout, so answerType
     * needs no test of its own.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == headerType) {
            View view = this.inflater.inflate(R.layout.layout_question_header, viewGroup, false);
            return new ExamHeaderViewHolder(view);
        } else if (sectionType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_section, viewGroup, false);
            return new ExamSectionViewHolder(view);
        } else if (codeHeaderType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_header_code, viewGroup, false);
            return new ExamCodeHeaderViewHolder(view);
        } else if (picType == viewType) {
            View view = this.inflater.inflate(R.layout.layout_question_pic, viewGroup, false);
            return new ExamPicViewHolder(view);
        } else {//答案解析
            View view = this.inflater.inflate(R.layout.layout_question_anwser_analyze, viewGroup, false);
            return new ExamAnswerViewHolder(view);
        }
    }

    /**
     * Branches on the holder's class rather than re-reading the item type, so each branch relies
     * on getItemViewType and onCreateViewHolder agreeing for this position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ExamOptionInfo localOption = options.get(position);
        if (viewHolder instanceof ExamHeaderViewHolder) {
            ExamHeaderViewHolder headerViewHolder = (ExamHeaderViewHolder) viewHolder;
            // Question type "0" is single choice and "1" multiple choice; any other value, null
            // included, is labelled true/false.
            if ("0".equals(localOption.getQuestionType())) {
                headerViewHolder.typeText.setText("单选");
            } else if ("1".equals(localOption.getQuestionType())) {
                headerViewHolder.typeText.setText("多选");
            } else {
                headerViewHolder.typeText.setText("判断");
            }
            // Strips one leading "<p>" and one trailing "</p>" before rich-text rendering, so
            // "<p>Hi</p>" becomes "Hi"; null or empty content becomes "".
            String content = localOption.getQuestionContent();
            if (!TextUtils.isEmpty(content)) {
                if (content.startsWith("<p>")) {
                    content = content.substring(3, content.length());
                }
                if (content.endsWith("</p>")) {
                    content = content.substring(0, content.length() - 4);
                }
            } else {
                content = "";
            }
            headerViewHolder.contentText.setRichText(content);

        } else if (viewHolder instanceof ExamSectionViewHolder) {
            // Open exam: the option shows its checkbox state, the prefixed text such as "B、"
            // followed by the content, and its picture only when one is set.
            if (exam.examStatus == 0) {
                ExamSectionViewHolder sectionViewHolder = (ExamSectionViewHolder) viewHolder;
                sectionViewHolder.checkBox.setChecked(localOption.isChecked());
                sectionViewHolder.sectionContent.setText(optionPrefixes[localOption.getSectionIndex()] + localOption.getSectionContent());
                sectionViewHolder.sectionImage.setVisibility(TextUtils.isEmpty(localOption.getSectionPic()) ? View.GONE : View.VISIBLE);
                loadImage(StringUtils.normalize(localOption.getSectionPic()), sectionViewHolder.sectionImage);
                sectionViewHolder.bind(localOption);
            } else {
                ExamSectionViewHolder sectionViewHolder = (ExamSectionViewHolder) viewHolder;
                // Graded exam: a chosen option swaps its letter label for the checkbox, whose
                // background is a tick when right and a cross when wrong; unchosen options show
                // only the letter.
                sectionViewHolder.sectionLabel.setVisibility(localOption.isChecked() ? View.GONE : View.VISIBLE);
                sectionViewHolder.checkBox.setVisibility(localOption.isChecked() ? View.VISIBLE : View.GONE);
                sectionViewHolder.checkBox.setBackgroundResource(localOption.isRight() ? R.drawable.checkbox_selected : R.drawable.icon_wrong);
                sectionViewHolder.checkBox.setBackgroundResource(localOption.isRight() ? R.drawable.checkbox_selected : R.drawable.icon_wrong);
                LinearLayout.LayoutParams sectionContentParams = (LinearLayout.LayoutParams) sectionViewHolder.sectionContent.getLayoutParams();
                // Chosen options get an 11dp left margin on the content text and unchosen ones
                // none, set on the view's existing layout params.
                sectionContentParams.setMargins(localOption.isChecked() ? ScreenUtils.dip2px(context, 11) : 0, 0, 0, 0);
                sectionViewHolder.sectionLabel.setText(optionPrefixes[localOption.getSectionIndex()]);
                sectionViewHolder.sectionImage.setVisibility(TextUtils.isEmpty(localOption.getSectionPic()) ? View.GONE : View.VISIBLE);
                loadImage(StringUtils.normalize(localOption.getSectionPic()), sectionViewHolder.sectionImage);
                sectionViewHolder.sectionContent.setText(localOption.getSectionContent());
                // Content colour: main colour for a chosen right option, red for a chosen wrong
                // one, the normal title colour for anything not chosen.
                if (localOption.isChecked()) {
                    if (localOption.isRight()) {
                        sectionViewHolder.sectionContent.setTextColor(context.getResources().getColor(R.color.main_color));
                    } else {
                        sectionViewHolder.sectionContent.setTextColor(context.getResources().getColor(R.color.red));
                    }
                } else {
                    sectionViewHolder.sectionContent.setTextColor(context.getResources().getColor(R.color.title_text_color));
                }
                // In graded mode bind() clears the listeners set while the exam was open and
                // returns.
                sectionViewHolder.bind(localOption);
            }
        } else if (viewHolder instanceof ExamPicViewHolder) {
            ExamPicViewHolder picViewHolder = (ExamPicViewHolder) viewHolder;
            picViewHolder.bind(localOption);
            // The picture view is not hidden here, so loadImage passes even an empty URL on to
            // Glide.
            loadImage(localOption.getQuestionImg(), picViewHolder.image);
        } else if (viewHolder instanceof ExamCodeHeaderViewHolder) {
            ExamCodeHeaderViewHolder codeViewHolder = (ExamCodeHeaderViewHolder) viewHolder;
            // Code blocks are parsed with Html.fromHtml into a plain TextView, unlike the header,
            // which goes through the rich-text view.
            codeViewHolder.codeText.setText(Html.fromHtml(localOption.getQuestionContent()));
        } else if (viewHolder instanceof ExamAnswerViewHolder) {
            ExamAnswerViewHolder answerViewHolder = (ExamAnswerViewHolder) viewHolder;
            answerViewHolder.analysisText.setVisibility(View.VISIBLE);
            try {
                // The user's answer turns main colour only when the normalized standard answer
                // equals it as a string; the comparison is on the stored text, not on the letters
                // printed below.
                if (StringUtils.normalize(localOption.getStandardAnswer()).equals(localOption.getUserAnswer())) {
                    answerViewHolder.myAnswer.setTextColor(context.getResources().getColor(R.color.main_color));
                } else {
                    answerViewHolder.myAnswer.setTextColor(context.getResources().getColor(R.color.red));
                }
                // Single-choice answers are stored as option indexes, so "2" prints "C"; a
                // non-numeric value throws NumberFormatException into the catch below.
                if ("0".equals(localOption.getQuestionType())) {
                    if (!TextUtils.isEmpty(localOption.getStandardAnswer())) {
                        answerViewHolder.rightAnswer.setText(optionLetters[Integer.parseInt(localOption.getStandardAnswer())]);
                    }
                    if (!TextUtils.isEmpty(localOption.getUserAnswer())) {
                        answerViewHolder.myAnswer.setText(optionLetters[Integer.parseInt(localOption.getUserAnswer())]);
                    }
                } else if ("1".equals(localOption.getQuestionType())) {
                    // Multiple-choice answers are turned into JSON array text by
                    // StringUtils.toJsonArrayText, and each index becomes a letter joined by "、",
                    // so [0,2] prints "A、C"; the user's answer goes through the same steps.
                    JSONArray jsonArray = new JSONArray(StringUtils.toJsonArrayText(localOption.getStandardAnswer()));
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

                    StringBuilder userStringBuilder = new StringBuilder();
                    JSONArray MyjsonArray = new JSONArray(StringUtils.toJsonArrayText(localOption.getUserAnswer()));
                    for (int i = 0; i < MyjsonArray.length(); i++) {
                        int option = MyjsonArray.optInt(i);
                        if (i == 0) {
                            userStringBuilder.append(optionLetters[option]);
                        } else {
                            userStringBuilder.append("、" + optionLetters[option]);
                        }
                    }
                    answerViewHolder.myAnswer.setText(userStringBuilder.toString());
                } else {
                    // True/false prints A when the value is "对" and B for anything else, null
                    // included.
                    answerViewHolder.rightAnswer.setText(optionLetters["对".equals(localOption.getStandardAnswer()) ? 0 : 1]);
                    answerViewHolder.myAnswer.setText(optionLetters["对".equals(localOption.getUserAnswer()) ? 0 : 1]);
                }

                // Runs after the type branches so an empty user answer ends as the no_done text,
                // replacing the B the true/false branch prints for it, unless an earlier step
                // threw.
                if (TextUtils.isEmpty(localOption.getUserAnswer())) {
                    answerViewHolder.myAnswer.setText(R.string.no_done);
                }
                // The divider under the analysis shows when the next row is a question header
                // (type 0) or this is the last row; the size check keeps position + 1 in range.
                if (position != options.size() - 1) {
                    ExamOptionInfo nextOption = options.get(position + 1);
                    answerViewHolder.underLine.setVisibility(nextOption.getType() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    answerViewHolder.underLine.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // A parse or index failure skips the rest of the try block, so fields it had not
                // reached keep what the holder showed before, but the analysis below is still set.
                e.printStackTrace();
            }
            // The solution is shown after a fixed run of leading spaces; a null or empty solution
            // leaves only the spaces.
            answerViewHolder.analysis.setVisibility(View.VISIBLE);
            String desc = TextUtils.isEmpty(localOption.getSolution()) ? "" : localOption.getSolution();
            answerViewHolder.analysis.setText("                    " + desc);
        }
    }

    /**
     * Any item type other than 0 to 3 becomes the answer row.
     */
    @Override
    public int getItemViewType(int position) {
        ExamOptionInfo option = options.get(position);
        if (option.getType() == 0) {
            return headerType;
        } else if (1 == option.getType()) {
            return sectionType;
        } else if (3 == option.getType()) {
            return codeHeaderType;
        } else if (2 == option.getType()) {
            return picType;
        } else {
            return answerType;
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * Holds the question-type label and rich-text body of a header row.
     */
    public class ExamHeaderViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView typeText;
        public RichTextView contentText;

        public ExamHeaderViewHolder(View paramView) {
            super(paramView);
            this.container = paramView;
            this.typeText = (TextView) paramView.findViewById(R.id.question_type);
            this.contentText = (RichTextView) paramView.findViewById(R.id.question_header_content);
        }
    }

    /**
     * Option row; bind() runs on every bind so its listeners match the current exam mode and
     * option.
     */
    public class ExamSectionViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        public ImageView sectionImage;
        public CheckBox checkBox;
        public TextView sectionLabel;
        public TextView sectionContent;

        public ExamSectionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.sectionImage = (ImageView) itemView.findViewById(R.id.sectionImg);
            this.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.sectionLabel = (TextView) itemView.findViewById(R.id.section_contentA);
            this.sectionContent = (TextView) itemView.findViewById(R.id.section_content);
        }

        /**
         * Open-exam listeners: tapping the picture previews only that picture, and tapping the row
         * hands the option to the listener when one is set.
         */
        public void bind(final ExamOptionInfo option) {
            if (exam.examStatus != 0) {
                this.sectionImage.setOnClickListener(null);
                this.itemView.setOnClickListener(null);
                return;
            }
            this.sectionImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> imageList = new ArrayList<>();
                    imageList.add(option.getSectionPic());
                    new ImagePreviewDialog(context, imageList, 0).show();
                }
            });

            // The tag is reset on every bind, so a row tap reports the option this holder
            // currently shows.
            this.itemView.setTag(option);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ExamOptionInfo option = (ExamOptionInfo) v.getTag();
                        listener.onSectionClick(option);
                    }
                }
            });
        }
    }

    /**
     * Answer-and-analysis row; label colours and the visibility of the user's answer are set once
     * here rather than on each bind.
     */
    public class ExamAnswerViewHolder extends RecyclerView.ViewHolder {

        public TextView rightAnswer;
        public TextView analysis;
        public TextView analysisText;
        public TextView rightAnswerLabel;
        public TextView myAnswerLabel;
        public TextView myAnswer;
        public View underLine;

        public ExamAnswerViewHolder(View view) {
            super(view);
            this.rightAnswer = (TextView) view.findViewById(R.id.rightAnwser);
            this.analysis = (TextView) view.findViewById(R.id.answerAnalyse);
            this.analysisText = (TextView) view.findViewById(R.id.answerAnalyseTv);
            this.rightAnswerLabel = (TextView) view.findViewById(R.id.rightAnwserText);
            this.rightAnswerLabel.setTextColor(context.getResources().getColor(R.color.color_666666));
            this.rightAnswer.setTextColor(context.getResources().getColor(R.color.main_color));
            this.myAnswerLabel = (TextView) view.findViewById(R.id.myAnwserText);
            this.myAnswerLabel.setVisibility(View.VISIBLE);
            this.myAnswer = (TextView) view.findViewById(R.id.myAnwser);
            this.myAnswer.setVisibility(View.VISIBLE);
            this.underLine = view.findViewById(R.id.underLine);
        }
    }

    /**
     * Loads a URL into the view with Glide, using default_list as both placeholder and error
     * image.
     */
    private void loadImage(String url, final ImageView imageView) {
        // Skips only when the URL is empty and the view is not visible; callers set visibility
        // first, so an option without a picture is hidden and skipped.
        if (TextUtils.isEmpty(url) && imageView.getVisibility() != View.VISIBLE) {
            return;
        }

        Glide.with(context).load(url)
                .placeholder(R.mipmap.default_list)
                .error(R.mipmap.default_list)
                .into(new DrawableImageViewTarget(imageView));
    }

    /**
     * Question picture row, sized once at creation rather than on each bind.
     */
    public class ExamPicViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ExamPicViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.testImg);
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) this.image.getLayoutParams();
            imageParams.width = imageSize;
            // Height is 9/16 of the width with integer division, so a width of 984 gives 984 * 9 /
            // 16 = 553.
            imageParams.height = imageSize * 9 / 16;
            this.image.setLayoutParams(imageParams);
        }

        /**
         * Tapping the picture opens a preview holding only this question's image.
         */
        public void bind(final ExamOptionInfo option) {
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
     * Holds the text view of a code-block row.
     */
    public class ExamCodeHeaderViewHolder extends RecyclerView.ViewHolder {

        public View container;
        public TextView codeText;

        public ExamCodeHeaderViewHolder(View itemView) {
            super(itemView);
            this.container = itemView;
            this.codeText = (TextView) itemView.findViewById(R.id.question_header_content_code);
        }
    }

    /**
     * Receives taps on option rows, which bind() wires only while examStatus is 0.
     */
    public interface OnSectionClickListener {
        void onSectionClick(ExamOptionInfo option);
    }

    /**
     * With no listener set, option row taps are ignored.
     */
    public void setListener(OnSectionClickListener listener) {
        this.listener = listener;
    }
}
