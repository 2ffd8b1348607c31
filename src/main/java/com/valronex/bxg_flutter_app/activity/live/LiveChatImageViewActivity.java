/*
 * Shows one chat image in a zoomable PhotoView, loading through Glide the URL passed in the "url"
 * extra. A single tap anywhere on the image closes the screen.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.view.View;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 聊天图片查看
 */
public class LiveChatImageViewActivity extends BaseActivity {
    private PhotoView image_content;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live_chat_image_view;
    }

    @Override
    protected void initView() {
        image_content = findViewById(R.id.image_content);
        // A missing extra gives a null URL.
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url).into(image_content);
        image_content.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                finish();
            }
        });
    }
}
