/*
 * Shows a roll-call dialog with a countdown and sends DWLive's roll call when the user taps the
 * button. A single shared instance builds the Dialog once and reuses it until dismissed. Its
 * dismiss listener sends every close through dismiss(), which stops the countdown and drops the
 * Dialog. The countdown runs on handler, with countDownTask posting itself again every interval
 * milliseconds until the count reaches zero.
 */
package com.valronex.manager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.valronex.R;
import com.valronex.utils.DateUtil;
import com.valronex.utils.DialogUtil;

public class SignInDialog {
    private static SignInDialog instance;
    private Dialog dialog;

    private TextView countDownTv,signBtn;
    /**
     * Tick period in milliseconds.
     */
    private int interval = 1000;
    private int countDown;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the singleton, so
     * getInstance must first run on such a thread.
     */
    Handler handler = new Handler() {
    };

    private SignInDialog() {
    }

    public static SignInDialog getInstance() {
        if (instance == null) {
            instance = new SignInDialog();
        }
        return instance;
    }

    /**
     * countDown is in seconds. context is cast to Activity, and the Dialog is shown only while
     * that Activity is not finishing, though the countdown still starts.
     */
    public void show(Context context,int countDown) {
        try {
            this.countDown=countDown;
            if (dialog == null) {
                dialog = DialogUtil.createSignDialog(context);
                signBtn=(TextView)dialog.findViewById(R.id.signBtn);
                signBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DWLive.getInstance().sendRollCall();
                        dialog.cancel();
                    }
                });
                countDownTv=(TextView)dialog.findViewById(R.id.signCountDown);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismiss();
                    }
                });
            }
            if(context!=null&&!((Activity)context).isFinishing()) {
                dialog.show();
            }
            // With zero or less, no tick is scheduled; removing the task first keeps repeated
            // show() calls from running two tick chains.
            if(this.countDown>0) {
                countDownTv.setText("签到倒计时  "+DateUtil.formatSeconds(this.countDown));
                signBtn.setText("我要签到");
                handler.removeCallbacks(countDownTask);
                handler.postDelayed(countDownTask, interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Runnable countDownTask=new Runnable() {
        @Override
        public void run() {
            // Decrement comes first: from 3, show() displays 3, then ticks show 2, 1 and 0; at 0
            // the button switches to its ended text and the chain stops.
            countDown--;
            if(countDownTv!=null){
                countDownTv.setText("签到倒计时  "+DateUtil.formatSeconds(countDown));
            }
            if(countDown>0){
                signBtn.setText("我要签到");
                handler.postDelayed(countDownTask, interval);
            }else{
                signBtn.setText("签到已结束");
            }
        }
    };


    /**
     * Also called from the dismiss listener; the Dialog is then already closed, so only the tick
     * removal and nulling take effect.
     */
    public void dismiss() {
        if(handler!=null&&countDownTask!=null){
            handler.removeCallbacks(countDownTask);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }
}
