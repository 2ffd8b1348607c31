/*
 * Collects up to four image paths in a horizontally scrolling row that ends with an add button.
 * The inner LinearLayout holds one inflated thumbnail per path, each inserted just before the add
 * button, and picList keeps the paths in the same order. addPic and the delete icons update the
 * list, report the new count to the listener, and hide the add button at four images or show it
 * again below that. The listener must be set before the first addPic, because addPic and the
 * delete handler call it without a null check.
 */
package com.valronex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valronex.R;
import com.valronex.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动图片列表
 */
public class HorScrollAddPicView extends HorizontalScrollView {

    private LayoutInflater inflater;
    private ImageView addButton;
    /**
     * Holds the shown paths in insertion order; getPicList returns this same list rather than a
     * copy.
     */
    private List<String> picList = new ArrayList<>();
    private Context context;
    private OnPicItemClickListener listener;
    private final int maxCount = 4;
    private LinearLayout container;

    public HorScrollAddPicView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public HorScrollAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public HorScrollAddPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(context);
        container = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(layoutParams);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView holds a single child, so every thumbnail and the add button live
        // inside this one LinearLayout.
        addView(container);
        createAddButton();
    }

    private void updateAddButton() {
        if (picList.size() == maxCount) {
            addButton.setVisibility(GONE);
        } else {
            addButton.setVisibility(VISIBLE);
        }
    }

    private View createAddButton() {
        // Later calls return the existing button, so it is built and added only once.
        if (addButton != null) return addButton;
        addButton = new ImageView(context);
        addButton.setBackgroundResource(R.drawable.add_pic);
        addButton.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.dip2px(context, 80.0F), ScreenUtils.dip2px(context, 80.0F)));
        container.addView(addButton);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is checked again at click time, so no add request is sent once four
                // paths are held.
                if (!(picList.size() < maxCount)) return;
                if (listener != null) listener.onAddButtonClick(HorScrollAddPicView.this);
            }
        });
        return addButton;
    }

    public void addPic(String imgStr) {
        // Empty paths and any path beyond the fourth are dropped without notifying the listener.
        if (TextUtils.isEmpty(imgStr)) return;
        if (picList.size() >= maxCount) return;
        picList.add(imgStr);
        View view = inflater.inflate(R.layout.layout_img, null);
        ImageView imageView = view.findViewById(R.id.img_view);
        // Glide loads the path into the thumbnail and shows the default banner drawable until the
        // image arrives.
        com.bumptech.glide.Glide.with(context).load(imgStr).placeholder(R.drawable.icon_banner_default).into(imageView);//加载图片
        listener.onPicCountChanged(picList.size());
        ImageView imageDel = view.findViewById(R.id.deleteIcon);
        imageDel.setTag(imgStr);
        // Inserting at childCount - 1 keeps the add button last: with two thumbnails present the
        // container has three children, so the new one goes to index 2.
        container.addView(view, container.getChildCount() - 1);
        imageDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = (String) v.getTag();
                // remove(Object) drops the first equal string, so with two identical paths the
                // first entry leaves the list while this particular view is the one removed.
                picList.remove(str);
                listener.onPicCountChanged(picList.size());
                container.removeView(view);
                // Shows the add button again once the count drops below four.
                updateAddButton();
            }
        });
        updateAddButton();
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setOnPicItemClickListener(OnPicItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPicItemClickListener {
        void onPicCountChanged(int count);

        void onAddButtonClick(View view);
    }
}
