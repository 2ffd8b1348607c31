/*
 * Renders a vertical list of payment-method rows, each with a name, a radio button and a logo
 * downloaded over HTTP, and tracks the selected method. A list is accepted once through
 * setPaymentMethodInfo; refreshItems inflates one row per method on first use and afterwards only
 * rebinds rows from each method's checked flag. A row click makes that method the only checked
 * one, refreshes the rows and notifies the change listener. Each logo is fetched on its own thread
 * and handed to a Handler, which sets the bitmap on the row at the posted index.
 */
package com.valronex.paymentsdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.paymentsdk.R;
import com.valronex.paymentsdk.entity.PaymentMethodInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PayMethodLayout extends LinearLayout {
    private List<PaymentMethodInfo> paymentMethods;
    private LayoutInflater inflater;
    /**
     * Rows in the same order as paymentMethods; each row's tag holds its PaymentMethodInfo, and
     * the image handler looks rows up here by position.
     */
    private List<View> itemViews = new ArrayList<>();
    private PaymentMethodInfo selectedMethod;
    private PayMethodChangeListener changeListener;

    public PayMethodLayout(Context context) {
        super(context);
        init();
    }


    public PayMethodLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public PayMethodLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor; the list is still null then, so this refresh adds nothing until
     * setPaymentMethodInfo supplies data.
     */
    private void init() {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(getContext());
        refreshItems();
    }

    public void setPaymentMethodInfo(List<PaymentMethodInfo> paymentMethods) {
        // Only a list given while none is set, or the set one is empty, is taken; later calls are
        // ignored, so rows are never rebuilt for a new list.
        if (this.paymentMethods == null || this.paymentMethods.size() <= 0) {
            this.paymentMethods = paymentMethods;
            refreshItems();
        }
    }

    private void refreshItems() {
        if (paymentMethods != null && paymentMethods.size() > 0) {
            if (itemViews.size() <= 0) {
                //初始化第一次使用
                for (int i = 0; i < paymentMethods.size(); i++) {
                    PaymentMethodInfo item = paymentMethods.get(i);
                    final View itemView = inflater.inflate(R.layout.layout_pay_method_item, null, false);
                    itemView.setTag(item);
                    addView(itemView);
                    itemViews.add(itemView);
                }
            }
            for (int i = 0; i < itemViews.size(); i++) {
                View view = itemViews.get(i);
                PaymentMethodInfo methInfo = (PaymentMethodInfo) view.getTag();
                ImageView imageView = (ImageView) view.findViewById(R.id.webcahrt_icon);
                TextView textView = (TextView) view.findViewById(R.id.pay_method_name);
                RadioButton radioButton = (RadioButton) view.findViewById(R.id.webchartCb);
                textView.setText(methInfo.getMethodName());
                radioButton.setChecked(methInfo.isChecked());
                // When several methods are checked the last one wins; when none is, the previous
                // selection stays.
                if (methInfo.isChecked()) selectedMethod = methInfo;
                view.setOnClickListener(itemClickListener);
                // The ImageView tag records the URL it was loaded for, so a refresh after a click
                // starts a download only when the tag is empty or differs from the method's logo
                // URL.
                String tag = (String) imageView.getTag();
                if (TextUtils.isEmpty(tag) || !tag.equals(methInfo.getMwLogoUrl())) {
                    imageView.setTag(methInfo.getMwLogoUrl());
                    loadItemIcon(imageView, i);
                }
            }
        }
    }


    private void loadItemIcon(final ImageView imageView, int index) {
        Object imageUrlTag = imageView.getTag();
        loadImageAsync((String) imageUrlTag, index);
    }

    public PaymentMethodInfo getSelectPayMethod() {
        return selectedMethod;
    }

    View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PaymentMethodInfo clickItem = (PaymentMethodInfo) v.getTag();
            // Clearing every flag before checking the clicked item keeps a single selection, which
            // the refresh then shows on the radio buttons.
            for (PaymentMethodInfo item : paymentMethods) item.setChecked(false);
            clickItem.setChecked(true);
            selectedMethod = clickItem;
            refreshItems();
            if (changeListener != null) changeListener.onPayMethodChanged(selectedMethod);
        }
    };


    private void loadImageAsync(final String url, final int pos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                HttpURLConnection conn = null;
                InputStream input = null;
                try {
                    URL img_url = new URL(url);

                    conn = (HttpURLConnection) img_url.openConnection();
                    // Connect timeout of 1000 * 18 ms, i.e. 18 seconds.
                    conn.setConnectTimeout(1000 * 18);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    conn.connect();

                    input = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(input);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (conn != null) conn.disconnect();
                    // Sent from finally, so a message goes out even when the download or decode
                    // failed, and the row then gets a null bitmap.
                    Message msg = imageHandler.obtainMessage();
                    msg.what = 10086;
                    msg.obj = bitmap;
                    msg.arg1 = pos;
                    imageHandler.sendMessage(msg);//将信息发送出去
                }
            }
        }).start();

    }


    /**
     * Built with no Looper argument on the thread constructing the view, so handleMessage runs
     * there and may touch row views; arg1 is the row index and obj the bitmap.
     */
    @SuppressLint("HandlerLeak")
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10086) {
                Bitmap bitmap = (Bitmap) msg.obj;
                int pos = msg.arg1;
                View itemView = itemViews.get(pos);
                ImageView iconV = (ImageView) itemView.findViewById(R.id.webcahrt_icon);
                iconV.setImageBitmap(bitmap);
            }
        }
    };


    public void setOnPayMethodChanges(PayMethodChangeListener listener) {
        this.changeListener = listener;
    }

    public interface PayMethodChangeListener {
        void onPayMethodChanged(PaymentMethodInfo methodInfo);
    }
}
