package com.valronex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A TextView that shows HTML (question stems, solutions, agreements). loadRichText also accepts an
 * http(s) address, whose page is fetched and shown; the callback runs on the main thread once the
 * text is shown.
 */
public class RichTextView extends AppCompatTextView {
    private static OkHttpClient client;

    public RichTextView(Context context) {
        super(context);
        init();
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows the HTML text; null shows nothing. */
    public void setRichText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }

    /**
     * Shows source and then runs onLoaded. A source starting with http is an address: its page is
     * loaded first, and on a failure the address itself is shown.
     */
    public void loadRichText(final String source, final Runnable onLoaded) {
        if (source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            setRichText(source);
            if (onLoaded != null) {
                onLoaded.run();
            }
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        httpClient().newCall(new Request.Builder().url(source).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(source);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    deliver(response.isSuccessful() && response.body() != null ? response.body().string() : source);
                } finally {
                    response.close();
                }
            }

            private void deliver(final String html) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        setRichText(html);
                        if (onLoaded != null) {
                            onLoaded.run();
                        }
                    }
                });
            }
        });
    }

    private static synchronized OkHttpClient httpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
