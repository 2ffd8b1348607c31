/*
 * Feeds a RecyclerView with a live session's question-and-answer list. Each RecyclerItemData
 * carries an ITEM_TYPE ordinal and a payload. getItemViewType returns that ordinal,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * payload to a Question, a CustomAnswer or a List<CustomAnswer> according to it. Every row follows
 * one visibility rule, which updateVisibility also applies for the divider rows: an item shows
 * when it is public or belongs to the current user, and when showAll is false only the user's own
 * items show. Times are offsets in seconds from the live start, shown as HH:mm.
 */
package com.valronex.adapter.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.bean.RecyclerItemData;
import com.valronex.common.bean.live.CustomAnswer;
import com.valronex.utils.StringUtils;
import com.valronex.view.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class LiveAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecyclerItemData> items;
    private String currentUserId;       //当前用户的ID
    private LayoutInflater inflater;

    /**
     * True by default, so public items show until setShowAll(false) limits the rows to the current
     * user's own.
     */
    private boolean showAll = true;

    /**
     * Parses the live start string. Both formatters are used only through formatTime, which only
     * onBindViewHolder calls.
     */
    private SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Zero means not read yet. formatTime fills it on its first successful parse and reuses it
     * afterwards.
     */
    private long liveStartMillis;   //直播开始的时间（单位：毫秒）

    public LiveAskAdapter(Context context, List<RecyclerItemData> items) {
        this.context = context;
        // The caller's list is stored as given, so changes to it appear once the adapter is
        // notified.
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        // The user id is read once here, and every ownership check compares against this value.
        this.currentUserId = UserManager.getUserId(context);
    }

    /**
     * This only stores the flag. Rows already bound keep their visibility until they are bound
     * again, so the caller has to refresh the list to apply it.
     */
    public void setShowAll(boolean showAll){
        this.showAll = showAll;
    }

    /**
     * Turns a millisecond offset into a clock time. The live start is parsed once from DWLive's
     * live info, then the offset is added. For example, a start of 10:00:00 and time 90000 give
     * 10:01. Any failure, such as missing live info or an unparsable start, returns an empty
     * string and leaves liveStartMillis at zero, so the next call tries again.
     */
    private String formatTime(int time) {
        try {
            if(liveStartMillis <= 0) {
                liveStartMillis = fullDateFormat.parse(DWLive.getInstance().getLiveInfo().getLiveStartTime()).getTime();
            }
            return timeFormat.format(liveStartMillis + time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The ordinals of these constants are the view types stored in each item, so reordering them
     * changes which layout a stored type maps to.
     */
    public enum ITEM_TYPE {QUESTION, ANSWER, ANSWER_HEAD, ANSWER_BOTTOM}


    @Override
    public int getItemCount() {
        return items.size();
    }

    public RecyclerItemData getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getItemViewType(int position) {
        // The stored type must be one of the ITEM_TYPE ordinals for onCreateViewHolder to pick a
        // layout.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.QUESTION.ordinal()) {
            View view = inflater.inflate(R.layout.live_portrait_ask_question,
                    parent, false);
            return new QuestionViewHolder(view);
        } else if (viewType == ITEM_TYPE.ANSWER.ordinal()) {
            View view = inflater.inflate(R.layout.live_portrait_ask_answer,
                    parent, false);
            return new AnswerViewHolder(view);
        } else if (viewType == ITEM_TYPE.ANSWER_HEAD.ordinal()) {
            View view = inflater.inflate(R.layout.live_portrait_ask_answer_head,
                    parent, false);
            return new AnswerHeadViewHolder(view);
        } else if (viewType == ITEM_TYPE.ANSWER_BOTTOM.ordinal()) {
            View view = inflater.inflate(R.layout.live_portrait_ask_answer_bottom,
                    parent, false);
            return new AnswerBottomViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any bad item, such as a wrong data type or a non-numeric time, is caught here, and
        // whatever was not yet bound is left as it was.
        try {
        if (getItemViewType(position) == ITEM_TYPE.QUESTION.ordinal()) {
            QuestionViewHolder viewHolder = (QuestionViewHolder) holder;
            Question item = (Question) getItem(position).getData();
            // The first row hides question_line and every other row shows it. Both branches set it
            // because holders are recycled.
            if(position == 0) {
                viewHolder.question_line.setVisibility(View.GONE);
            } else {
                viewHolder.question_line.setVisibility(View.VISIBLE);
            }

            // A question shows if it is published or was asked by the current user. When
            // showAll is false, only the user's own questions show.
            if (item.getIsPublish() == 1 || item.getQuestionUserId().equals(currentUserId)) {
                if(showAll || item.getQuestionUserId().equals(currentUserId)) {
                    viewHolder.item_layout.setVisibility(View.VISIBLE);
                    ImageLoader.load(viewHolder.avatar_view, item.getUserAvatar());
                    viewHolder.nickname_view.setText(StringUtils.safeText(item.getQuestionUserName()));
                    viewHolder.question_view.setText(StringUtils.safeText(item.getContent()));
                    viewHolder.time_view.setText("");
                    // The time is parsed as whole seconds. A non-numeric value throws to the catch
                    // below, and the time text stays empty from the line above.
                    int time = Integer.parseInt(item.getTime());
                    if(time < 0) {
                        viewHolder.time_view.setText("");
                    } else {
                        // Seconds become milliseconds here. For example, 125 gives an offset of
                        // 125000 ms, which shows as the start time plus two minutes.
                        viewHolder.time_view.setText(formatTime(time * 1000));
                    }
                } else {
                    viewHolder.item_layout.setVisibility(View.GONE);
                }

            } else {
                viewHolder.item_layout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ANSWER.ordinal()) {
            AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
            CustomAnswer item = (CustomAnswer) getItem(position).getData();
            // An answer shows if it is not private or if the current user owns it. It is also
            // subject to the same showAll rule as questions.
            if (item.getIsPrivate() == 0 || item.getUserId().equals(currentUserId)) {
                if(showAll || item.getUserId().equals(currentUserId)) {
                    viewHolder.item_layout.setVisibility(View.VISIBLE);
                    viewHolder.nickname_view.setText(StringUtils.safeText(item.getAnswerUserName()));
                    viewHolder.answer_view.setText(StringUtils.safeText(item.getContent()));
                    viewHolder.time_view.setText("");
                    // Same seconds-from-start handling as for questions, using the answer's
                    // receive time.
                    int time = Integer.parseInt(item.getReceiveTime());
                    if(time < 0) {
                        viewHolder.time_view.setText("");
                    } else {
                        viewHolder.time_view.setText(formatTime(time * 1000));
                    }
                } else {
                    viewHolder.item_layout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.item_layout.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ANSWER_HEAD.ordinal()) {
            AnswerHeadViewHolder viewHolder = (AnswerHeadViewHolder) holder;
            // The divider is hidden first, so if the payload is not a list of answers and the loop
            // throws, a recycled row does not keep a visible divider.
            viewHolder.answer_head_view.setVisibility(View.GONE);
            updateVisibility((List<CustomAnswer>) getItem(position).getData(), viewHolder.answer_head_view);
        } else if (getItemViewType(position) == ITEM_TYPE.ANSWER_BOTTOM.ordinal()) {
            AnswerBottomViewHolder viewHolder = (AnswerBottomViewHolder) holder;
            viewHolder.answer_bottom_view.setVisibility(View.GONE);
            updateVisibility((List<CustomAnswer>) getItem(position).getData(), viewHolder.answer_bottom_view);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the divider as soon as any answer in the list would itself be shown under the ANSWER
     * row rule, and returns at the first match. An empty list, or one where every answer is
     * hidden, leaves it gone. For example, with showAll false and answers only from other users,
     * the divider stays hidden.
     */
    private void updateVisibility(List<CustomAnswer> answers, View dividerView) {

        for (int i=0; i<answers.size(); i++) {
            CustomAnswer answer = answers.get(i);
            if (answer.getIsPrivate() == 0 || answer.getUserId().equals(currentUserId)) {
                if(showAll || answer.getUserId().equals(currentUserId)) {
                    dividerView.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        dividerView.setVisibility(View.GONE);
    }

    class QuestionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.question_line)
        View question_line;

        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        @BindView(R.id.avatar_view)
        SketchImageView avatar_view;

        @BindView(R.id.nickname_view)
        TextView nickname_view;

        @BindView(R.id.time_view)
        TextView time_view;
        @BindView(R.id.question_view)
        TextView question_view;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_layout)
        LinearLayout item_layout;

        @BindView(R.id.nickname_view)
        TextView nickname_view;

        @BindView(R.id.time_view)
        TextView time_view;

        @BindView(R.id.answer_view)
        TextView answer_view;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class AnswerHeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.answer_head_view)
        View answer_head_view;

        public AnswerHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class AnswerBottomViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.answer_bottom_view)
        View answer_bottom_view;

        public AnswerBottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
