/*
 * Lists the questions under one checkpoint of a unit test report, with basic questions first and
 * raise questions after. For each question, onBindViewHolder sets the type label, the title
 * without its outer paragraph tags and the formatted standard answer. It then builds OptionBean
 * rows from the question's JSON arrays, or two fixed rows for true/false. It marks the user's
 * picks as right or wrong and hands the rows to a nested UnitTestReportCheckPointOptionAdapter.
 * Type codes are "0" single choice, "1" multiple choice and "2" true/false.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.bean.unittest.OptionBean;
import com.valronex.common.bean.unittest.QuestionBean;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.StringUtils;
import com.valronex.view.CustomLayoutManager;
import com.valronex.view.RichTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class UnitTestReportCheckPointItemAdapter extends RecyclerView.Adapter<UnitTestReportCheckPointItemAdapter.MyViewHolder> {
    private Context context;
    /**
     * Own merged copy built in the constructor, so later changes to the caller's two lists do not
     * show here.
     */
    private List<QuestionBean> questions;
    
    public class MyViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.question_type_view)
        TextView question_type_view;
        
        @BindView(R.id.question_title_view)
        RichTextView question_title_view;
        
        @BindView(R.id.recycler_view)
        RecyclerView recycler_view;
        
        @BindView(R.id.parse_result_view)
        TextView parse_result_view;
        
        @BindView(R.id.parse_btn)
        LinearLayout parse_btn;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is attached once per holder and reads the position from the row's tag
            // at click time, so it follows the holder as it is rebound.
            parse_btn.setOnClickListener((v) -> {
                onParseClick(view, v);
            });
        }

        private void onParseClick(View view, View v) {
            int pos = (int) view.getTag();
            QuestionBean question = questions.get(pos);
            // The dialog shows the question's solution, and its button callback only closes the
            // dialog.
            DialogHelper.showQuestionSolutionDialog(context, question.getSolution(), (dialog, which) -> dismissDialog(dialog, which));
        }

        private void dismissDialog(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    public UnitTestReportCheckPointItemAdapter(Context context, List<QuestionBean> basicsQuestions, List<QuestionBean> raiseQuestions) {
        this.context = context;
        this.questions = new ArrayList<>();
        // Basic questions take the first positions and raise questions follow, so a position
        // counts through all basic questions first.
        questions.addAll(basicsQuestions);
        questions.addAll(raiseQuestions);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_question_check_point_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setTag(position);
        QuestionBean question = questions.get(position);
        // Any failure, such as malformed option JSON or an answer index out of range, is only
        // logged; the option list is then cleared and the rest of the row keeps whatever the
        // earlier steps set.
        try {
            List<OptionBean> options = new ArrayList<>();
            //设置问题类型
            if ("0".equals(question.getQuestionType())) {
                holder.question_type_view.setText("单选");
            } else if ("1".equals(question.getQuestionType())) {
                holder.question_type_view.setText("多选");
            } else if ("2".equals(question.getQuestionType())) {
                holder.question_type_view.setText("判断");
            }
            //设置问题标题
            holder.question_title_view.setRichText(stripParagraphTags(question.getQuestionHead()));
            //设置问题解析
            holder.parse_result_view.setText(formatStandardAnswer(question));
            //整理选项
            if ("0".equals(question.getQuestionType()) || "1".equals(question.getQuestionType())) {
                // Options and their pictures are parallel JSON arrays indexed the same way.
                // optString falls back to "" when the pictures array is shorter, so three options
                // with an empty picture array give three options without pictures.
                JSONArray optionsArray = new JSONArray(question.getOptions());
                JSONArray picturesArray = new JSONArray(question.getOptionsPicture());
                for (int i = 0; i < optionsArray.length(); i++) {
                    OptionBean option = new OptionBean();
                    option.setIndex(i);
                    option.setOption(optionsArray.optString(i, ""));
                    option.setPicture(picturesArray.optString(i, ""));
                    options.add(option);
                }
            } else if ("2".equals(question.getQuestionType())) {
                // True/false questions have no option JSON. Index 0 is 正确 (correct) and index 1 is
                // 错误 (wrong), matching how markAnswerStatus maps 对 to index 0.
                OptionBean optionA = new OptionBean();
                optionA.setIndex(0);
                optionA.setOption("正确");
                options.add(optionA);
                OptionBean optionB = new OptionBean();
                optionB.setIndex(1);
                optionB.setOption("错误");
                options.add(optionB);
            }
            // Must run after the options list is complete, because answers are looked up by index.
            // An index past the end throws into the catch below.
            markAnswerStatus(question, options);
            //显示选项列表
            UnitTestReportCheckPointOptionAdapter adapter = new UnitTestReportCheckPointOptionAdapter(context, options, question.getQuestionType());
            CustomLayoutManager cm = new CustomLayoutManager(context);
            cm.setOrientation(OrientationHelper.VERTICAL);
            cm.setScrollEnabled(false);
            holder.recycler_view.setLayoutManager(cm);
            holder.recycler_view.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            holder.recycler_view.setAdapter(null);
        }
    }

    /**
     * Removes one leading <p> and one trailing </p>, so "<p>x</p>" becomes "x", while tags inside
     * the text and repeated outer tags stay. Null or empty input returns "".
     */
    private String stripParagraphTags(String htmlContent) {
        if (!TextUtils.isEmpty(htmlContent)) {
            try {
                if (htmlContent.startsWith("<p>")) {
                    htmlContent = htmlContent.substring(3);
                }
                if (htmlContent.endsWith("</p>")) {
                    htmlContent = htmlContent.substring(0, htmlContent.length() - 4);
                }
            } catch (Exception ex) {
                htmlContent = "";
            }
        } else {
            htmlContent = "";
        }
        return htmlContent;
    }

    
    /**
     * Turns the stored standard answer into option labels. Single choice stores an index string,
     * so "2" gives optionLabels[2]. Multiple choice stores a JSON array, so [0,2] gives
     * optionLabels[0] and optionLabels[2] joined by a comma. True/false maps 对 to optionLabels[0]
     * and any other text to optionLabels[1]. On a parse error or bad index the exception is logged
     * and whatever was built so far is returned.
     */
    private String formatStandardAnswer(QuestionBean question) {
        String standardAnswer = "";
        String answer = question.getStandardAnswer();
        try {
            if ("0".equals(question.getQuestionType())) {
                standardAnswer = UnitTestOptionsAdapter.optionLabels[Integer.parseInt(answer)];
            } else if ("1".equals(question.getQuestionType())) {
                JSONArray answerIndexes = new JSONArray(answer);
                standardAnswer = "";
                for (int index = 0; index < answerIndexes.length(); ++index) {
                    standardAnswer += (UnitTestOptionsAdapter.optionLabels[answerIndexes.optInt(index)] + ",");
                }
                standardAnswer = standardAnswer.substring(0, standardAnswer.length() - 1); // 去掉最后一个','字符
            } else if ("2".equals(question.getQuestionType())) {
                if ("对".equals(answer)) {
                    standardAnswer = UnitTestOptionsAdapter.optionLabels[0];
                } else {
                    standardAnswer = UnitTestOptionsAdapter.optionLabels[1];
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return standardAnswer;
    }

    
    /**
     * Marks the user's own choice on the options built for this question, and an empty answer
     * marks nothing. For single choice the answer is an index string, so answer "1" checks
     * options[1]. Its status is 1 when the answer equals the standard answer as text, otherwise 2.
     * For true/false, 对 checks option 0 and any other answer checks option 1, scored the same way.
     * Parse errors and out-of-range indexes go to the caller.
     */
    private void markAnswerStatus(QuestionBean question, List<OptionBean> options) throws Exception {
        String answer = question.getAnswer();
        String standardAnswer = question.getStandardAnswer();
        if (!StringUtils.isEmpty(answer)) {
            if ("0".equals(question.getQuestionType())) {
                OptionBean option = options.get(Integer.parseInt(answer));
                option.setChecked(true);
                if (answer.equals(standardAnswer)) {
                    option.setStatus(1);
                } else {
                    option.setStatus(2);
                }
            } else if ("1".equals(question.getQuestionType())) {
                JSONArray standardAnswerArray = new JSONArray(standardAnswer);
                JSONArray answerArray = new JSONArray(answer);
                markMultiAnswer(standardAnswerArray, answerArray, options);
            } else if ("2".equals(question.getQuestionType())) {
                if ("对".equals(answer)) {
                    OptionBean option = options.get(0);
                    option.setChecked(true);
                    option.setStatus(answer.equals(standardAnswer) ? 1 : 2);
                } else {
                    OptionBean option = options.get(1);
                    option.setChecked(true);
                    option.setStatus(answer.equals(standardAnswer) ? 1 : 2);
                }
            }
        }
    }

    /**
     * Scores a multiple-choice answer as a whole. Every option the user picked gets the same
     * status: 1 when the picks match the standard set and 2 otherwise. Options the user did not
     * pick stay unmarked. Returns whether the answer was scored correct.
     */
    private boolean markMultiAnswer(JSONArray standardAnswerArray, JSONArray answerArray, List<OptionBean> options) {
        if (answerArray == null || answerArray.length() == 0) { //未做答，则不标记
            return false;
        }
        // A number of picks different from the standard set is scored wrong at once, with no
        // per-option comparison.
        if (standardAnswerArray.length() != answerArray.length()) { //如果答案与标准答案不匹配，则直接全部标记为错误，并返回false
            for (int n = 0; n < answerArray.length(); ++n) {
                OptionBean option = options.get(answerArray.optInt(n));
                option.setStatus(2);
                option.setChecked(true);
            }
            return false;
        } else {
            int matchCount = 0;
            // Counts standard options whose index appears among the picks. With standard [0,2],
            // picks [2,0] give a count of 2 and all are marked correct, while picks [0,1] give 1
            // and both are marked wrong.
            for (int i = 0; i < standardAnswerArray.length(); ++i) {
                OptionBean standardOption = options.get(standardAnswerArray.optInt(i));
                for (int j = 0; j < answerArray.length(); ++j) {
                    if (standardOption.getIndex() == answerArray.optInt(j)) {
                        //匹配上表示对了
                        ++matchCount;
                        break;
                    }
                }
            }
            //如果全部都匹配上了，则全部标记为正确，并返回true
            if (matchCount == answerArray.length()) {
                for (int n = 0; n < answerArray.length(); ++n) {
                    OptionBean option = options.get(answerArray.optInt(n));
                    option.setStatus(1);
                    option.setChecked(true);
                }
                return true;
            } else {
                //如果有不匹配的，则全部标记为错误，并返回false
                for (int n = 0; n < answerArray.length(); ++n) {
                    OptionBean option = options.get(answerArray.optInt(n));
                    option.setStatus(2);
                    option.setChecked(true);
                }
                return false;
            }
        }
    }


    @Override
    public int getItemCount() {
        return questions.size();
    }
}
