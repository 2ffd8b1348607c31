package com.valronex.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor of a question's content (AskActivity): the user types the text and inserts pictures
 * already uploaded; requestHtml hands back the content as HTML, the text first and then one
 * &lt;img&gt; per picture, the way the server stores a question.
 */
public class RichTextEditor extends AppCompatEditText {

    /** Receives the editor's content as HTML. */
    public interface OnHtmlListener {
        void onHtmlReceived(String html);
    }

    private final List<String> images = new ArrayList<>();

    public RichTextEditor(Context context) {
        super(context);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setTextColor(String color) {
        setTextColor(Color.parseColor(color));
    }

    /** Adds a picture (its address on the server) after the text. */
    public void insertImage2(String url) {
        images.add(url);
        append("\n[图片]");
    }

    /** The content as HTML, delivered on a later turn of the main thread; "" when it is empty. */
    public void requestHtml(final OnHtmlListener listener) {
        String text = getText() == null ? "" : getText().toString().replace("\n[图片]", "").trim();
        StringBuilder html = new StringBuilder();
        if (!text.isEmpty()) {
            html.append("<p>").append(TextUtils.htmlEncode(text)).append("</p>");
        }
        for (String url : images) {
            html.append("<img src=\"").append(TextUtils.htmlEncode(url)).append("\"/>");
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onHtmlReceived(html.toString()));
    }
}
