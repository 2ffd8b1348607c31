/*
 * Shows a list of text options in a dark translucent popup placed relative to an anchor view, and
 * reports which row was tapped. Strings are collected into items, and the inner adapter reads that
 * list directly to build one row per entry, tinting the row at selectedIndex blue. A tap passes
 * the row position to the listener, records it as the new selection and closes the popup. Add
 * items and set the listener before show or showAbove, since nothing here tells the adapter that
 * items changed.
 */
package com.valronex.view.ccvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.ccvedio.util.FormatUtils;

import java.util.ArrayList;

public class OptionPopupMenu implements AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    private ListView listView;

    private ArrayList<String> items;
    private OnOptionSelectedListener listener;

    private Context context;

    /**
     * The row drawn in the highlight colour; it is only compared for equality, so an index outside
     * items highlights nothing.
     */
    private int selectedIndex;      //当前选中的位置

    public OptionPopupMenu(Context ctx, int anchor, int selectedIndex, int height) {
        context = ctx;
        this.selectedIndex = selectedIndex;
        items = new ArrayList<String>();

        RelativeLayout menuLayout = new RelativeLayout(ctx);

        listView = new ListView(ctx);
        // Left padding is 20 raw pixels, while top and bottom are 3 dp converted to pixels.
        listView.setPadding(20, FormatUtils.dpToPx(ctx, 3), 0, FormatUtils.dpToPx(ctx, 3)); //设置上下边距
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        menuLayout.addView(listView, layoutParams);
        listView.setAdapter(new OptionAdapter());
        listView.setOnItemClickListener(this);

        // Width comes from the popmenu_width dimension and height from the caller; the alpha of
        // 178 gives a roughly 70% opaque black background.
        popupWindow = new PopupWindow(menuLayout, ctx.getResources().getDimensionPixelSize(R.dimen.popmenu_width), height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(178, 0, 0, 0)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener, a tap neither changes selectedIndex nor redraws, but the popup is
        // still dismissed below.
        if (listener != null) {
            listener.onSelected(position);
            this.selectedIndex = position;
            listView.invalidate();
        }
        dismiss();
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    public void addItems(String[] strings) {
        for (String s : strings)
            items.add(s);
    }

    public void addItem(String s) {
        items.add(s);
    }

    public void show(View anchor) {
        // The x offset moves the popup left by half the anchor's width, then right by 10 dp: a 200
        // px anchor gives -100 px plus 10 dp. The negative y offset lifts it popmenu_yoff pixels
        // above the usual below-anchor spot.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() / 2 * -1) + FormatUtils.dpToPx(context, 10),
                -context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
        // Focus and outside touch are set after showing, so the update call that follows is what
        // applies them to the visible window.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    public void showAbove(View anchor) {
        // Same horizontal placement as show, but lifted by seven 28 dp steps, that is 196 dp.
        popupWindow.showAsDropDown(anchor, (anchor.getWidth() / 2 * -1) + FormatUtils.dpToPx(context, 10),
                -FormatUtils.dpToPx(context, 28) * 7);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 刷新状态
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * 选项的适配器
     *
     */
    private final class OptionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //布局
            RelativeLayout layout = new RelativeLayout(context);

            //列表显示的item
            TextView textView = new TextView(context);
            //设置字体大小
            textView.setTextSize(13);
            textView.setText(items.get(position));
            //设置标签
            textView.setTag(position);
            //设置字体颜色
            if ((selectedIndex == position) || items.size() == 1)
                textView.setTextColor(context.getResources().getColor(R.color.rb_text_check_blue));
            else textView.setTextColor(Color.WHITE);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Fixed 26 dp row height, matching the minimum height given to the row layout below.
            params.height = FormatUtils.dpToPx(context, 26);
            params.addRule(RelativeLayout.CENTER_VERTICAL);

            //添加视图
            layout.addView(textView, params);
            layout.setMinimumHeight(FormatUtils.dpToPx(context, 26));
            return layout;
        }
    }

    public interface OnOptionSelectedListener {
        public void onSelected(int index);
    }
}
