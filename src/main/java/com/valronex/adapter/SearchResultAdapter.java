/*
 * Fills RecyclerView rows with course search results from a list of SearchResultInfo held by
 * reference. onCreateViewHolder inflates one row layout, and SearchViewHolder looks up its views
 * once. onBindViewHolder then sets text, cover image, prices and tag state for the item at that
 * position. Because rows are reused, each branch of the binding sets visibility both ways rather
 * than only showing views. A tap on a row's buy area reads the item stored on that view and hands
 * it to the ItemClickListener, if one was set through setItemClickListener.
 */
package com.valronex.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.common.bean.SearchResultInfo;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;
import com.valronex.view.RoundImageView;

import java.util.List;

/**
 * 搜素结果列表adapter
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;
    private Context context;
    /**
     * The caller's list itself, not a copy; getItemCount and onBindViewHolder read it directly, so
     * changes to it only show after a notify call.
     */
    private List<SearchResultInfo> items;
    private int screenWidth;
    private String keyword;//搜索关键字

    public SearchResultAdapter(Context context, List<SearchResultInfo> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        screenWidth = ScreenUtils.getScreenWidth(context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passes parent so the row gets proper layout params, but attachToRoot is false because
        // RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.layout_search_list_item, parent, false);
        return new SearchViewHolder(itemView);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates SearchViewHolder, so this cast holds for every row.
        final SearchViewHolder myHolder = (SearchViewHolder) holder;
        SearchResultInfo item = items.get(position);
        // description is parsed as HTML, so tags in it become styled text.
        myHolder.descView.setText(Html.fromHtml(item.description));
        //设置原价带删除横线
        myHolder.originalPriceView.setText(String.format("¥%.2f", item.originalPrice));
        // setFlags replaces the whole flag set with only the strike-through flag, which is why
        // anti-aliasing is switched back on right after.
        myHolder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        myHolder.originalPriceView.getPaint().setAntiAlias(true); //不能少，加入抗锯齿
        // Glide shows default_list until courseImg has loaded, and this replaces whatever image
        // the reused row held.
        com.bumptech.glide.Glide.with(context).asBitmap().load(item.courseImg).placeholder(R.mipmap.default_list).into(myHolder.coverImage);

        //显示学习人数
        if (item.learndCount > 0) {
            // A count of zero or less hides both the label and the count; e.g. 25 shows 25人.
            myHolder.doneView.setVisibility(View.VISIBLE);
            myHolder.learnCountView.setVisibility(View.VISIBLE);
            myHolder.learnCountView.setText(item.learndCount + "人");
        } else {
            myHolder.doneView.setVisibility(View.GONE);
            myHolder.learnCountView.setVisibility(View.GONE);
        }
        //设置价格显示
        if (1 == item.isFree) {//是否免费
            // isFree equal to 1 means free: the price reads 免费 and the original price is hidden
            // whatever its value.
            myHolder.priceView.setText("免费");
            myHolder.originalPriceView.setVisibility(View.GONE);
        } else {
            // A paid course shows its current price with two decimals, and the struck original
            // price only when that price is above zero.
            myHolder.priceView.setText(String.format("¥%.2f", item.currentPrice));
            if (item.originalPrice <= 0.00f) {//原价为0不显示
                myHolder.originalPriceView.setVisibility(View.GONE);
            } else {
                myHolder.originalPriceView.setVisibility(View.VISIBLE);
            }
        }

        // 显示推荐课程标签
        if (item.recommendType == 0) {
            // recommendType 0, 1 and 2 each pick a different tag image; any other value hides the
            // tag.
            myHolder.recommendTagView.setVisibility(View.VISIBLE);
            myHolder.recommendTagView.setBackgroundResource(R.drawable.icon_fire_course_tag);
        } else if (1 == item.recommendType) {
            myHolder.recommendTagView.setVisibility(View.VISIBLE);
            myHolder.recommendTagView.setBackgroundResource(R.drawable.ico_good_course_tagn);
        } else if (2 == item.recommendType) {
            myHolder.recommendTagView.setVisibility(View.VISIBLE);
            myHolder.recommendTagView.setBackgroundResource(R.drawable.icon_new_course_tag);
        } else {
            myHolder.recommendTagView.setVisibility(View.GONE);
        }
        // 是否有直播课程标签
        if (item.courseType == 2) {
            // courseType 2 marks a live course: the live tag shows, and levelTagView is restyled
            // to carry the live time instead of a difficulty.
            myHolder.liveTagView.setVisibility(View.VISIBLE);
            // Concatenating the parsed HTML into a String keeps only its plain text, so styling in
            // courseName is lost here, unlike the non-live branch; the leading spaces move the
            // name text to the right.
            myHolder.nameView.setText("                " + Html.fromHtml(item.courseName));
            myHolder.levelTagView.setTextColor(context.getResources().getColor(R.color.live_time_tag_font_color));
            myHolder.levelTagView.setBackgroundResource(R.drawable.shape_live_course_time_tag);
            if (StringUtils.isEmpty(item.liveCourseTimeStr)) {
                // An empty time string hides the tag with INVISIBLE, so it still takes up its
                // space in the row.
                myHolder.levelTagView.setVisibility(View.INVISIBLE);
            } else {
                myHolder.levelTagView.setText(item.liveCourseTimeStr);
                myHolder.levelTagView.setVisibility(View.VISIBLE);
            }
        } else {
            myHolder.liveTagView.setVisibility(View.GONE);
            // Non-live rows keep the HTML styling of courseName and always show a difficulty tag.
            myHolder.nameView.setText(Html.fromHtml(item.courseName));
            //难度标签显示
            if (item.courseLevel == 2) {
                // courseLevel 2 reads 提高, 1 reads 进阶, and every other value falls back to 基础, each
                // with its own colour and background.
                myHolder.levelTagView.setTextColor(context.getResources().getColor(R.color.advance_tag_font_color));
                myHolder.levelTagView.setBackgroundResource(R.drawable.shape_advance_course_tag);
                myHolder.levelTagView.setText("提高");
            } else if (1 == item.courseLevel) {
                myHolder.levelTagView.setTextColor(context.getResources().getColor(R.color.live_course_tag_font_color));
                myHolder.levelTagView.setBackgroundResource(R.drawable.shape_live_course_tag);
                myHolder.levelTagView.setText("进阶");
            } else {
                myHolder.levelTagView.setTextColor(context.getResources().getColor(R.color.base_tag_font_color));
                myHolder.levelTagView.setBackgroundResource(R.drawable.shape_base_course_tag);
                myHolder.levelTagView.setText("基础");
            }
            myHolder.levelTagView.setVisibility(View.VISIBLE);
        }
        // Called on every bind so that the buy area's tag points at the current item of this
        // reused row.
        myHolder.bindClick(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, found once per inflation, so that binding does not search the view
     * tree again.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView coverImage;
        public TextView nameView;//课程name
        public TextView learnCountView;//已学人数
        public TextView priceView;//售价
        public TextView descView;//描述
        public TextView originalPriceView;//原价
        public TextView levelTagView;//难度标签
        public TextView liveTagView;//直播课程标签
        public ImageView recommendTagView;//推荐标签
        public RelativeLayout rightLayout;
        public LinearLayout buyLayout;
        public TextView doneView;


        public SearchViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundImageView) itemView.findViewById(R.id.leftImg);
            nameView = (TextView) itemView.findViewById(R.id.itemName);
            descView = (TextView) itemView.findViewById(R.id.describeView);
            learnCountView = (TextView) itemView.findViewById(R.id.total_has);
            priceView = (TextView) itemView.findViewById(R.id.total_money);
            originalPriceView = (TextView) itemView.findViewById(R.id.ori_money);
            levelTagView = (TextView) itemView.findViewById(R.id.courseTag);
            recommendTagView = (ImageView) itemView.findViewById(R.id.recommendCourseTag);
            liveTagView = (TextView) itemView.findViewById(R.id.liveTag);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rightLayout);
            buyLayout = (LinearLayout) itemView.findViewById(R.id.buy_layout);
            doneView = (TextView) itemView.findViewById(R.id.doneTv);

            rightLayout.getLayoutParams();
            coverImage.getLayoutParams();
        }

        public void bindClick(SearchResultInfo info) {
            // The item is kept as the view's tag and read back in onClick, so a click reports
            // whichever item was bound last.
            buyLayout.setTag(info);
            buyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultInfo item = (SearchResultInfo) v.getTag();
                    // The adapter's listener is read at click time, so it may be set after rows
                    // are bound; without one the tap does nothing.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                }
            });
        }
    }

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(SearchResultInfo item);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
