/*
 * Lists live sessions as rows of a single layout, filling each one from a LiveListItemInfo. The
 * constructor builds today's date string once. onBindViewHolder compares each session's start time
 * with it to label the row's day, then shows the start and end clock times. The replay flag given
 * at construction decides the status text: in replay mode every row offers replay, otherwise each
 * row shows whether it is on air. A click on a row passes its item, stored as the view's tag, to
 * the listener set through setOnItemClickListener.
 */
package com.valronex.adapter.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.bean.live.LiveListItemInfo;

import java.util.Calendar;
import java.util.List;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class LivePlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<LiveListItemInfo> items;

    private final String today;
    private int year;
    private int month;
    private int day;

    private boolean replay = false;

    private OnItemClickListener listener;



    public interface OnItemClickListener{
        void onItemClick(LiveListItemInfo item);
    }


    public LivePlanListAdapter(Context context,List<LiveListItemInfo> items,boolean replay) {
        this.context = context;
        this.items = items;
        this.replay = replay;

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added to get 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Zero padding turns month 3 and day 5 into 03 and 05, so the string matches the start of
        // a yyyy-MM-dd startTime.
        today = year + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout and holder.
        return new LivePlanViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_live_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LivePlanViewHolder) {
            final LiveListItemInfo itemInfo = items.get(position);
            LivePlanViewHolder viewHolder = (LivePlanViewHolder) holder;
            viewHolder.title.setText(itemInfo.name);
            viewHolder.describeView.setText(itemInfo.description);
            viewHolder.teacherName.setText(TextUtils.isEmpty(itemInfo.teacherName) ? "" : ("讲师：" + itemInfo.teacherName));
            // Cleared first so a recycled holder does not keep an earlier row's day label if
            // parsing fails.
            viewHolder.titleDate.setText("");
            try {
                // startTime and endTime are expected to be "yyyy-MM-dd HH:mm..." with a single
                // space. A missing part throws and clears liveDate; titleDate stays empty unless
                // its date was read.
                String[] dateTimeStart = itemInfo.startTime.split(" ");
                String[] dateTimeEnd = itemInfo.endTime.split(" ");
                String[] dates = dateTimeStart[0].split("-");

                // A start time beginning with today's string gets the literal label. Otherwise the
                // month and day parts are joined with 月 and 日 and keep their zero padding.
                if(itemInfo.startTime.startsWith(today)){
                    ((LivePlanViewHolder) holder).titleDate.setText("今天");
                }else{
                    ((LivePlanViewHolder) holder).titleDate.setText(dates[1]+"月"+dates[2]+"日");
                }

                ((LivePlanViewHolder) holder).liveDate.setText(dateTimeStart[1]+"-"+dateTimeEnd[1]);
            }catch (Exception e){
                e.printStackTrace();
                viewHolder.liveDate.setText("");
            }
            // In replay mode every row shows the replay state and hides recommendTag, and isJoin
            // changes only that tag's text.
            if(replay){
                viewHolder.livingState.setVisibility(View.VISIBLE);
                viewHolder.livingState.setText("看回放");
                viewHolder.recommendTag.setVisibility(View.GONE);
                if("Y".equals(itemInfo.isJoin)){
                    viewHolder.recommendTag.setText("已参加");
                }
            }else{
                viewHolder.livingState.setVisibility(View.GONE);
                if("1".equals(itemInfo.recommend)){
                    viewHolder.recommendTag.setVisibility(View.GONE);
                    viewHolder.recommendTag.setText("荐");
                }else{
                    viewHolder.recommendTag.setVisibility(View.GONE);
                }

                // An onAir value of "Y" marks a running session and decodes the play drawable as a
                // GIF into iconLiving.
                if("Y".equals(itemInfo.onAir)){
                    viewHolder.livingState.setText("进行中");
                    Sketch.with(context).displayFromResource(R.drawable.icon_play,viewHolder.iconLiving).decodeGifImage().commit();
                }else {
                    viewHolder.livingState.setText("未开始");
                }
            }
            viewHolder.firstTag.setVisibility(View.VISIBLE);
            viewHolder.firstTag.setText(itemInfo.menuName);
            viewHolder.firstTag.setBackgroundResource(R.drawable.bg_green);
            // livingIcon follows onAir in both modes.
            viewHolder.livingIcon.setVisibility("Y".equals(itemInfo.onAir) ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind and reads the item from the tag, so a click
            // reports the data last bound to this row.
            viewHolder.itemLayout.setTag(itemInfo);
            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveListItemInfo clickedItem = (LiveListItemInfo) v.getTag();
                    // Clicks that happen before a listener is set are ignored.
                    if(listener != null)
                        listener.onItemClick(clickedItem);
                }
            });

            viewHolder.blockView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class LivePlanViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.block_view)
        TextView blockView;
        @BindView(R.id.titleDate)
        TextView titleDate;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.icon_living)
        SketchImageView iconLiving;
        @BindView(R.id.livingIcon)
        LinearLayout livingIcon;
        @BindView(R.id.mStudy_btn)
        TextView mStudyBtn;
        @BindView(R.id.describeView)
        TextView describeView;
        @BindView(R.id.first_tag)
        TextView firstTag;
        @BindView(R.id.recommendTag)
        TextView recommendTag;
        @BindView(R.id.teacher_name)
        TextView teacherName;
        @BindView(R.id.liveDate)
        TextView liveDate;
        @BindView(R.id.item)
        LinearLayout itemLayout;
        @BindView(R.id.livingState)
        TextView livingState;


        public LivePlanViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
