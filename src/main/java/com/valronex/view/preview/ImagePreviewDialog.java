package com.valronex.view.preview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.valronex.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 图片预览：全屏黑底，左右滑动翻看图片，打开时显示第 position 张，底部显示「当前/总数」，点击图片关闭。
 */
public class ImagePreviewDialog extends Dialog {

    private final List<String> urls = new ArrayList<>();
    private final int position;

    private TextView indexView;

    public ImagePreviewDialog(Context context, List<String> urls, int position) {
        super(context, R.style.ImagePreviewDialog);
        if (urls != null) {
            this.urls.addAll(urls);
        }
        // 超出范围的位置按第一张处理
        this.position = (position >= 0 && position < this.urls.size()) ? position : 0;
    }

    public ImagePreviewDialog(Context context, String[] urls, int position) {
        this(context, urls == null ? null : Arrays.asList(urls), position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_preview);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        setCanceledOnTouchOutside(true);

        indexView = (TextView) findViewById(R.id.image_preview_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_preview_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int index) {
        if (urls.size() > 1) {
            indexView.setVisibility(View.VISIBLE);
            indexView.setText((index + 1) + "/" + urls.size());
        } else {
            indexView.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setContentDescription("图片 " + (position + 1));
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(container.getContext()).load(urls.get(position))
                    .placeholder(R.drawable.icon_banner_default).into(imageView);
            // 点击图片关闭预览
            imageView.setOnClickListener(v -> dismiss());
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
