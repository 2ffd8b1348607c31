/*
 * Reads files bundled in the app's assets folder, either as a decoded bitmap or as a text string.
 * Both methods catch their own failures and return a fallback value instead of throwing.
 */
package com.valronex.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetUtil {

	/**
	 * 读取资源图片
	 * @param context
	 * @param url
	 */
	public static Bitmap loadBitmap(Context context, String url) {
		// Stays null if the asset cannot be opened, and decodeStream also gives null for data it
		// cannot decode.
		Bitmap bitmap = null;
		AssetManager am = context.getResources().getAssets();

        try {
			InputStream is = am.open(url);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
            e.printStackTrace();
		}
		return bitmap;
	}
    
	/**
	 * Gives "" on any exception, so a missing file and an empty file look the same to the caller.
	 */
	static public String readAssetText(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder text = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine removes line breaks and none are added back, so "a\nb" comes back as
				// "ab".
				text.append(line);
			}
			return text.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
