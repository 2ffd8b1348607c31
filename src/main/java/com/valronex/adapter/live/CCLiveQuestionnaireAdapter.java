/*
 * Shows one questionnaire page's subjects and records the viewer's answers outside the views.
 * chosen keeps a set of option ids per subject, and written keeps a text per subject. Both are
 * indexed like the subjects list, so that list must keep its size for the adapter's life. Option
 * clicks and text edits write into these lists, and getAnswers reads them back into the JSON the
 * live room submits.
 */
package com.valronex.adapter.live;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.valronex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 直播问卷: the subjects of one questionnaire page (CCLiveQuestionnaireFragment). A choice subject
 * lists its options (one or several can be chosen), a written one has an input. getAnswers() gives
 * what the viewer chose, in the form the live room submits.
 */
public class CCLiveQuestionnaireAdapter extends RecyclerView.Adapter<CCLiveQuestionnaireAdapter.SubjectHolder> {
    /**
     * Option indexes 0 to 7 get a letter, and higher ones fall back to a number in
     * onBindViewHolder.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H"};

    private final Context context;
    private final ArrayList<QuestionnaireInfo.Subject> subjects;
    /** The subject's number in the whole questionnaire (0-based). */
    private final int position;
    /**
     * LinkedHashSet keeps the option ids in the order they were picked. That order becomes the
     * order in the comma-joined multi-choice answer.
     */
    private final List<Set<String>> chosen = new ArrayList<>();
    private final List<String> written = new ArrayList<>();

    public CCLiveQuestionnaireAdapter(Context context, ArrayList<QuestionnaireInfo.Subject> subjects, int position) {
        this.context = context;
        this.subjects = subjects;
        this.position = position;
        // One empty set and one empty string per subject, created up front, so every index can be
        // read and written without a check.
        for (int i = 0; i < subjects.size(); i++) {
            chosen.add(new LinkedHashSet<String>());
            written.add("");
        }
    }

    /**
     * [{subjectId, selectedOptionId}] for one choice, [{subjectId, selectedOptionIds: "a,b"}] for
     * several, [{subjectId, answerContent}] for a written answer; unanswered subjects are left out.
     */
    public JSONArray getAnswers() throws JSONException {
        JSONArray answers = new JSONArray();
        for (int i = 0; i < subjects.size(); i++) {
            QuestionnaireInfo.Subject subject = subjects.get(i);
            JSONObject answer = new JSONObject();
            answer.put("subjectId", subject.getId());
            // Type 2 is a written answer. Text that trims to nothing counts as unanswered and is
            // skipped, and the trimmed text is what gets sent.
            if (subject.getType() == 2) {
                if (TextUtils.isEmpty(written.get(i).trim())) {
                    continue;
                }
                answer.put("answerContent", written.get(i).trim());
            } else if (chosen.get(i).isEmpty()) {
                continue;
            } else if (subject.getType() == 0) {
                // A single-choice set never holds more than one id, because its click handler
                // clears it first.
                answer.put("selectedOptionId", chosen.get(i).iterator().next());
            } else {
                // Every other non-empty type is joined. For example, picking option ids "b" and
                // then "a" sends "b,a".
                answer.put("selectedOptionIds", TextUtils.join(",", chosen.get(i)));
            }
            answers.put(answer);
        }
        return answers;
    }

    @Override
    public SubjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubjectHolder(LayoutInflater.from(context).inflate(R.layout.item_cc_questionnaire_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubjectHolder holder, int index) {
        final int subjectIndex = index;
        final QuestionnaireInfo.Subject subject = subjects.get(index);
        String kind = subject.getType() == 0 ? "【单选】" : subject.getType() == 1 ? "【多选】" : "【问答】";
        // The number shown adds the page's offset. For example, offset 5 and row index 0 show "6.
        // 【单选】" before the text.
        holder.titleView.setText((position + index + 1) + ". " + kind + subject.getContent());
        holder.optionsLayout.removeAllViews();
        // A recycled holder still has the previous subject's watcher. It is removed before
        // setText, because otherwise restoring this subject's text would write into the other
        // subject's slot.
        if (holder.answerWatcher != null) {
            holder.answerInput.removeTextChangedListener(holder.answerWatcher);
            holder.answerWatcher = null;
        }
        holder.answerInput.setVisibility(subject.getType() == 2 ? View.VISIBLE : View.GONE);
        if (subject.getType() == 2) {
            // The saved text is put back before the new watcher is attached. The watcher then
            // stores each edit under this subject's index.
            holder.answerInput.setText(written.get(subjectIndex));
            holder.answerWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    written.set(subjectIndex, s.toString());
                }
            };
            holder.answerInput.addTextChangedListener(holder.answerWatcher);
            // A written subject shows no options. The options layout was already cleared above, so
            // a recycled choice row leaves none behind.
            return;
        }
        for (final QuestionnaireInfo.Option option : subject.getOptions()) {
            final TextView optionView = (TextView) LayoutInflater.from(context)
                    .inflate(R.layout.item_cc_questionnaire_option, holder.optionsLayout, false);
            // For example, option index 2 shows "C.", and index 9 shows "10." because it is past
            // the letter table.
            String letter = option.getIndex() < LETTERS.length ? LETTERS[option.getIndex()] : String.valueOf(option.getIndex() + 1);
            optionView.setText(letter + ". " + option.getContent());
            optionView.setSelected(chosen.get(subjectIndex).contains(option.getId()));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Set<String> set = chosen.get(subjectIndex);
                    // Single choice replaces the set with the tapped id. Multiple choice toggles
                    // the id: remove returns false when it was absent, and then the id is added.
                    if (subject.getType() == 0) {
                        set.clear();
                        set.add(option.getId());
                    } else if (!set.remove(option.getId())) {
                        set.add(option.getId());
                    }
                    // Rebinding the whole subject redraws every option's selected state from
                    // chosen, including the one a single choice just cleared.
                    notifyItemChanged(subjectIndex);
                }
            });
            holder.optionsLayout.addView(optionView);
        }
    }

    @Override
    public int getItemCount() {
        return subjects.size();
    }

    static class SubjectHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final LinearLayout optionsLayout;
        final EditText answerInput;
        TextWatcher answerWatcher;

        SubjectHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.subject_title);
            optionsLayout = itemView.findViewById(R.id.subject_options);
            answerInput = itemView.findViewById(R.id.subject_answer);
        }
    }
}
