/*
 * Shows a lottery dialog in one of three states: drawing, lost, or won with an award number. A
 * single shared instance builds the Dialog on the first show() and updates it on later calls while
 * it stays open. Its dismiss listener calls dismiss(), so every way of closing clears the field
 * and the next show() builds a fresh Dialog.
 */
package com.valronex.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.DialogUtil;

public class LotteryDialog {
    private static LotteryDialog instance;
    private Dialog dialog;

    private TextView awardNumTv;
    private TextView bottomTv;
    private LinearLayout container;
    private View topLayout,bottomLayout;

    private LotteryDialog() {
    }

    public static LotteryDialog getInstance() {
        if (instance == null) {
            instance = new LotteryDialog();
        }
        return instance;
    }

    /**
     * isDrawing wins over isWin, and awardNum is used only for a win, padded with two spaces on
     * each side: "123" shows as "  123  ".
     */
    public void show(Context context,boolean isDrawing,boolean isWin,String awardNum) {
        try {
            if (dialog == null) {
                dialog = DialogUtil.createLotteryDialog(context);
                topLayout=dialog.findViewById(R.id.topLayout);
                bottomLayout=dialog.findViewById(R.id.bottomLayout);
                awardNumTv=(TextView)dialog.findViewById(R.id.awardNumTv);
                bottomTv=(TextView)dialog.findViewById(R.id.bottomTv);
                container=(LinearLayout) dialog.findViewById(R.id.container);
                dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Routes every close, including the close button, through dismiss() so the Dialog
                // field is cleared.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dismiss();
                    }
                });
            }
            if(isDrawing){
                container.setBackgroundResource(R.drawable.bg_lottery_ing);
                topLayout.setVisibility(View.INVISIBLE);
                bottomTv.setText("正在抽奖");
            } else if (!isWin) {
                container.setBackgroundResource(R.drawable.bg_lottery_lose);
                topLayout.setVisibility(View.INVISIBLE);
                bottomTv.setText("很遗憾没有中奖");
            } else {
                container.setBackgroundResource(R.drawable.bg_lottery_win);
                topLayout.setVisibility(View.VISIBLE);
                bottomTv.setText("恭喜你中奖啦!");
                awardNumTv.setText("  "+awardNum+"  ");
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When reached from the dismiss listener the Dialog is no longer showing, so only the field is
     * nulled.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        dialog = null;
    }
}
