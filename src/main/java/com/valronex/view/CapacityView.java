/*
 * Shows free and total external storage in gigabytes beside a download button whose taps go to a
 * DownloadClickListener. The layout is inflated and added, and its views are found once.
 * updateCapacity then fills the two texts from DeviceUtil's megabyte figures, and it can be called
 * again to refresh them. The setBtn methods restyle the button, and setBtnEnable also switches its
 * background between two fixed colors.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.DeviceUtil;

import java.text.DecimalFormat;

public class CapacityView extends RelativeLayout{

    private TextView canUseText;
    private TextView totalUseText;

    private TextView downloadButton;
    private DownloadClickListener listener;

    public CapacityView(Context context) {
        super(context);
        init();
    }

    public CapacityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CapacityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_capacity_and_btn, this, false);
        // Added before the two findViewById calls on this, which search only attached children.
        addView(view);
        downloadButton = view.findViewById(R.id.downloadBtn);
        canUseText = findViewById(R.id.can_use);
        totalUseText = findViewById(R.id.total_use);

        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onDownloadClick();
                }
            }
        });
        // Runs last, after both text views have been found.
        updateCapacity();
    }

    public void setBtnText(String text){
        downloadButton.setText(text);
    }

    public void setBtnText(int resId){
        downloadButton.setText(resId);
    }
    public void setBtnTextColor(int color){
        downloadButton.setTextColor(color);
    }

    public void setBtnBackgroundColor(int color){
        downloadButton.setBackgroundColor(color);
    }

    /**
     * Changes only the enabled, clickable and focusable flags and leaves the background alone,
     * unlike setBtnEnable.
     */
    public void setBtnEnable2(boolean flag){
        downloadButton.setEnabled(flag);
        downloadButton.setClickable(flag);
        downloadButton.setFocusable(flag);
    }

    public void setBtnEnable(boolean flag){
        if (!flag){
            downloadButton.setBackgroundColor(getResources().getColor(R.color.gray));
            downloadButton.setEnabled(false);
            downloadButton.setClickable(false);
            downloadButton.setFocusable(false);
        }else{
            downloadButton.setBackgroundColor(getResources().getColor(R.color.header_background_color));
            downloadButton.setEnabled(true);
            downloadButton.setClickable(true);
            downloadButton.setFocusable(true);
        }

    }


    /**
     * 更新存储容量
     */
    public void updateCapacity() {
        try {
            // Any exception from DeviceUtil or from formatting is printed, and the texts keep what
            // they showed before.
            long availableMb= DeviceUtil.getExternalStorageAvailableMb();
            long total= DeviceUtil.getExternalStorageTotalMb();
            // Gives two decimals and at least one integer digit. For example, 3072 MB gives 3072 /
            // 1024.0 = 3.0, shown as 3.00, and 512 MB shows 0.50. DecimalFormat rounds half-even,
            // so 1500 MB (1.46484375) shows 1.46.
            DecimalFormat   df   =new  java.text.DecimalFormat("##0.00");
            // The free figure has no space before G, while the total has one.
            canUseText.setText(df.format((availableMb/1024.0f))+"G");
            totalUseText.setText(df.format((total/1024.0f))+" G");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the download button's tap listener. Null makes taps do nothing.
     */
    public void setOnEditBtnClickListener(DownloadClickListener listener){
        this.listener = listener;

    }

    public interface DownloadClickListener{
        void onDownloadClick();
    }
}
