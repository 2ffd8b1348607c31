package com.valronex.view;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image address into an image view (avatars and pictures), handing on to Glide. Callers
 * use it under three names.
 */
public class ImageLoader {

    public static void load(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        load(imageView, url);
    }

    public static void displayImage(ImageView imageView, String url) {
        load(imageView, url);
    }
}
