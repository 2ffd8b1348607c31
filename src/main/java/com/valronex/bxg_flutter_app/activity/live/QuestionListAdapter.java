/*
 * Builds the rows of a live-session question list, one per LiveQuestionBean in the list passed to
 * the constructor. Each row shows the asker's name and question text, then one styled line per
 * answer, added at run time to a reply container. The asker's name is blue when the question's
 * user id matches UserManager's current uid and gray otherwise. When the onlySelf flag is set,
 * rows for other users' questions are hidden.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.bumptech.glide.Glide;

import java.util.List;

class QuestionListAdapter extends BaseAdapter {
    private List<LiveQuestionBean> questionList;
    private ImageView imgAvatar;
    private TextView tvName;
    private TextView tvContent;
    private View viewLine;
    private LinearLayout ltReply;
    private Context context;
    /**
     * When true, getView marks rows whose question user id differs from the current uid as GONE;
     * the user's own rows are unaffected.
     */
    private boolean onlySelf;

    public QuestionListAdapter(List<LiveQuestionBean> questionList, Context context,boolean onlySelf) {
        this.questionList = questionList;
        this.context = context;
        this.onlySelf = onlySelf;
    }

    @Override
    public int getCount() {
        // The list given to the constructor is read live and must not be null; the adapter keeps
        // no copy.
        return questionList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads questionList directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so the reply container
        // always starts empty and answers are never appended twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_question, parent, false);
        ImageView imgAvatar = view.findViewById(R.id.img_avatar);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvContent = view.findViewById(R.id.tv_content);
        View viewLine = view.findViewById(R.id.view_line);
        LinearLayout ltReply = view.findViewById(R.id.lt_reply);
        Glide.with(context).load(R.mipmap.chat_default_avatar).circleCrop().into(imgAvatar);
        LiveQuestionBean item = questionList.get(position);

        // TextUtils.equals is null-tolerant; a null question user id matches only a null uid.
        if (TextUtils.equals(item.question.getQuestionUserId(), UserManager.getInstance().getUid())) {
            tvName.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            tvName.setTextColor(context.getResources().getColor(R.color.gray));
        }
        tvName.setText(item.question.getQuestionUserName());
        tvContent.setText(item.question.getContent());
        // A null or empty answer list hides both the divider and the reply container.
        if (item.answerList == null || item.answerList.isEmpty()) {
            viewLine.setVisibility(View.GONE);
            ltReply.setVisibility(View.GONE);
        } else {
            viewLine.setVisibility(View.VISIBLE);
            ltReply.setVisibility(View.VISIBLE);
            for (Answer answer : item.answerList) {
                View spacer = new View(context);
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                float scale = dm.density;
                // The size is converted twice: dp2px applies the density, and the result is
                // multiplied by the density again. For example, at density 2.0, dp2px(10) gives 20
                // and the spacer becomes 40 px square.
                int widthHeight = (int) (SizeUtils.dp2px(10) * scale);
                spacer.setLayoutParams(new LinearLayout.LayoutParams(widthHeight, widthHeight));
                // A spacer goes before each answer except in the row at position 0, where answers
                // are stacked with no gap.
                if (position != 0) {
                    ltReply.addView(spacer);
                }

                TextView tv = new TextView(context);
                // The separator is a single full-width colon, so the content starts exactly one
                // character after the name.
                String answerString = answer.getAnswerUserName().concat("：").concat(answer.getContent());
                SpannableString spanStr = new SpannableString(answerString);
                int green = context.getResources().getColor(R.color.green);
                int nameLength = answer.getAnswerUserName().length();
                spanStr.setSpan(new ForegroundColorSpan(green), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int black = context.getResources().getColor(R.color.black);
                // Example: name "Li" and content "hi" give "Li：hi". Indices 0–2 are green, 3–5 are
                // black, and the colon at index 2 keeps the default color.
                int contentStartIndex = answer.getAnswerUserName().length() + 1;
                int contentEndIndex = answerString.length();
                spanStr.setSpan(new ForegroundColorSpan(black), contentStartIndex, contentEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spanStr);
                ltReply.addView(tv);
            }
        }

        // The hidden row is still returned, so it keeps its position but takes no space.
        if (onlySelf) {
            if (!TextUtils.equals(item.question.getQuestionUserId(),UserManager.getInstance().getUid())) {
                view.setVisibility(View.GONE);
            }
        }
        return view;
    }
}
