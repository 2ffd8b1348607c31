/*
 * Shows a live-session quiz of up to five options as a shared singleton, in two modes chosen by
 * whether show() gets a right answer. In answering mode the user picks options and commits them
 * through DWLive; in result mode the user's earlier picks are shown next to the correct answer.
 * The Dialog and its views are built once and reused, and the checked flags in items persist
 * between show() calls, so result mode reads the picks from the preceding answering round.
 * answerType 0 means single choice; any other value allows several picks. dismiss() drops the
 * Dialog so the next show() rebuilds it, while hide() keeps it.
 */
package com.valronex.manager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.valronex.R;
import com.valronex.utils.DialogUtil;
import com.valronex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnswerDialog {
    private static AnswerDialog instance;
    private Dialog dialog;

    private TextView commitBtn;
    private RelativeLayout item1Layout;
    private RelativeLayout item2Layout;
    private RelativeLayout item3Layout;
    private RelativeLayout item4Layout;
    private RelativeLayout item5Layout;

    private TextView rightAnswerTv;
    private TextView yourAnswerTv;

    private ImageView yourAnswerImg;
    private ImageView rightAnswerImg;

    private ImageView itemImg1;
    private ImageView itemImg2;

    private TextView itemTv1;
    private TextView itemTv2;
    private TextView titleTv;
    /**
     * checkedLy holds the option rows for answering mode; answerLy holds the result rows for
     * result mode.
     */
    private LinearLayout checkedLy,answerLy;

    /**
     * 0 selects single-choice behaviour in toggleItem, submitAnswer and both formatters; any other
     * value is multiple choice.
     */
    private int answerType;

    /**
     * One entry per option row, its index equal to the row's tag 0 to 4; the checked flags are the
     * user's current picks.
     */
    private List<ItemInfo> items = new ArrayList<ItemInfo>();

    /**
     * Index i gives the label of option i, used for multiple choice and for single choice with
     * more than two options.
     */
    private String[] optionLetters=new String[]{"A","B","C","D","E"};
    /**
     * Labels for two-option single choice; an answer equal to index 0 gets icon_live_right,
     * anything else icon_live_wrong.
     */
    private String[] judgeOptions=new String[]{"对","错"};

    private Context context;

    private AnswerDialog() {
    }

    public static AnswerDialog getInstance() {
        if (instance == null) {
            instance = new AnswerDialog();
        }
        return instance;
    }

    /**
     * context and answerType are replaced on every call, but the Dialog is only built while null,
     * so itemCount, answerType and rightAnswer reach createVoteDialog from the first call after
     * each dismiss() only.
     */
    public void show(Context context, int itemCount, int answerType, JSONObject rightAnswer) {
        try {
            this.answerType = answerType;
            this.context = context;
            if (dialog == null) {
                dialog = DialogUtil.createVoteDialog(context, itemCount, answerType, rightAnswer);

                checkedLy = (LinearLayout) dialog.findViewById(R.id.checkedLy);
                item1Layout = (RelativeLayout) dialog.findViewById(R.id.item1);
                item2Layout = (RelativeLayout) dialog.findViewById(R.id.item2);
                item3Layout = (RelativeLayout) dialog.findViewById(R.id.item3);
                item4Layout = (RelativeLayout) dialog.findViewById(R.id.item4);
                item5Layout = (RelativeLayout) dialog.findViewById(R.id.item5);

                // Clearing before refilling keeps items at exactly five entries and resets the
                // picks when the views are rebuilt after dismiss().
                items.clear();
                items.add(new ItemInfo(item1Layout, false));
                items.add(new ItemInfo(item2Layout, false));
                items.add(new ItemInfo(item3Layout, false));
                items.add(new ItemInfo(item4Layout, false));
                items.add(new ItemInfo(item5Layout, false));

                titleTv = (TextView) dialog.findViewById(R.id.title);

                answerLy = (LinearLayout) dialog.findViewById(R.id.answerLy);

                itemTv1 = (TextView) dialog.findViewById(R.id.itemTv1);
                itemTv2 = (TextView) dialog.findViewById(R.id.itemTv2);

                itemImg1 = (ImageView) dialog.findViewById(R.id.itemImg1);
                itemImg2 = (ImageView) dialog.findViewById(R.id.itemImg2);

                yourAnswerTv = (TextView) dialog.findViewById(R.id.yourAnswerTv);
                rightAnswerTv = (TextView) dialog.findViewById(R.id.rightAnswerTv);

                yourAnswerImg = (ImageView) dialog.findViewById(R.id.yourAnswerTv1);
                rightAnswerImg = (ImageView) dialog.findViewById(R.id.rightAnswerTv1);

                dialog.findViewById(R.id.btnClose).setOnClickListener(clickListener);
                commitBtn = (TextView) dialog.findViewById(R.id.btnCommit);
                commitBtn.setOnClickListener(clickListener);
                item1Layout.setOnClickListener(clickListener);
                // Tags are indices into items; toggleItem casts them back to int.
                item1Layout.setTag(0);
                item2Layout.setOnClickListener(clickListener);
                item2Layout.setTag(1);
                item3Layout.setOnClickListener(clickListener);
                item3Layout.setTag(2);
                item4Layout.setOnClickListener(clickListener);
                item4Layout.setTag(3);
                item5Layout.setOnClickListener(clickListener);
                item5Layout.setTag(4);
            }
            for (int i = 0; i < items.size(); i++) {
                // Only answering mode clears picks and backgrounds; result mode keeps them for
                // formatYourAnswer.
                if(rightAnswer==null) {
                    items.get(i).checked = false;
                    items.get(i).layout.setBackgroundResource(R.drawable.shape_live_checked_no_item);
                }
                // Example: itemCount 3 shows item1 to item3 and hides item4 and item5.
                if (i < itemCount) {
                    items.get(i).layout.setVisibility(View.VISIBLE);
                } else {
                    items.get(i).layout.setVisibility(View.GONE);
                }
            }

            // With two or fewer options the image labels replace the text labels itemTv1 and
            // itemTv2.
            if (itemCount <= 2) {
                itemTv1.setVisibility(View.GONE);
                itemTv2.setVisibility(View.GONE);
                itemImg1.setVisibility(View.VISIBLE);
                itemImg2.setVisibility(View.VISIBLE);
            } else {
                itemTv1.setVisibility(View.VISIBLE);
                itemTv2.setVisibility(View.VISIBLE);
                itemImg1.setVisibility(View.GONE);
                itemImg2.setVisibility(View.GONE);
            }
            if(rightAnswer!=null){
                commitBtn.setVisibility(View.GONE);
                answerLy.setVisibility(View.VISIBLE);
                checkedLy.setVisibility(View.GONE);

                String selectedOption=formatYourAnswer(itemCount);
                String rightOption=formatCorrectAnswer(itemCount,rightAnswer);
                yourAnswerTv.setText(selectedOption);
                rightAnswerTv.setText(rightOption);
                titleTv.setText("正确答案");

                yourAnswerTv.setBackgroundResource(R.drawable.shape_live_checked_no_item);
                // Two-option single choice is shown as icons instead of text; the own-answer icon
                // is hidden when nothing was picked.
                if(answerType==0&&itemCount==2) {
                    if(!TextUtils.isEmpty(selectedOption)){
                        yourAnswerImg.setVisibility(View.VISIBLE);
                    }else{
                        yourAnswerImg.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(rightOption)) {
                        rightAnswerImg.setVisibility(View.VISIBLE);
                    }
                    yourAnswerTv.setVisibility(View.GONE);
                    rightAnswerTv.setVisibility(View.GONE);
                    yourAnswerImg.setBackgroundResource(judgeOptions[0].equals(selectedOption)?R.drawable.icon_live_right:R.drawable.icon_live_wrong);
                    rightAnswerImg.setBackgroundResource(judgeOptions[0].equals(rightOption)?R.drawable.icon_live_right:R.drawable.icon_live_wrong);
                }else {
                    yourAnswerImg.setVisibility(View.GONE);
                    rightAnswerImg.setVisibility(View.GONE);
                    yourAnswerTv.setVisibility(View.VISIBLE);
                    rightAnswerTv.setVisibility(View.VISIBLE);
                }

            }else{
                titleTv.setText("请选择答案");
                answerLy.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
                checkedLy.setVisibility(View.VISIBLE);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single choice reads an int correctOption: example, 2 with four options gives "C", and 1 with
     * two options gives judgeOptions[1]. -1 gives an empty string. Multiple choice reads an array:
     * [0,2] builds "A.C." and the trailing dot is cut to "A.C". An index past the label array
     * throws, and the catch returns an empty string.
     */
    private String formatCorrectAnswer(int itemCount, JSONObject rightAnswer) {
        try{
            StringBuilder rightAnswerBuilder=new StringBuilder();
            String rightOption="";
            if(answerType==0){
                int rightNum=rightAnswer.optInt("correctOption");
                if(-1!=rightNum&&rightNum<optionLetters.length){
                    rightOption=itemCount==2?judgeOptions[rightNum]:(optionLetters[rightNum]);
                }

            }else{
                JSONArray rightOptions=rightAnswer.optJSONArray("correctOption");
                if(rightOptions!=null&&rightOptions.length()>0){
                    for (int i=0;i<rightOptions.length();i++){
                        rightAnswerBuilder.append(optionLetters[rightOptions.optInt(i)]+".");
                    }
                    rightOption=rightAnswerBuilder.toString();
                    if(!TextUtils.isEmpty(rightOption)){
                        rightOption=rightOption.substring(0,rightOption.length()-1);
                    }
                }
            }
            return rightOption;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Walks items in index order, so the labels always come out ascending; with nothing checked
     * the result is empty.
     */
    private String formatYourAnswer(int itemCount) {
        try {
            String optionStr = "";
            StringBuilder optionBuilder = new StringBuilder();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).checked) {
                    // Example: with options 1 and 3 checked and four items, the result is "B.D".
                    // With two single-choice items, the judge labels are used instead.
                    optionBuilder.append((answerType == 0 && itemCount == 2 ? judgeOptions[i] : optionLetters[i]) + ".");
                }
            }
            optionStr = optionBuilder.toString();
            // The guard avoids cutting a character from an empty string.
            if (!TextUtils.isEmpty(optionStr)) {
                optionStr = optionStr.substring(0, optionStr.length() - 1);
            }
            return optionStr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Single choice sends the first checked index as an int; otherwise a list of every checked
     * index in ascending order, empty if none. Exceptions are printed and swallowed.
     */
    private void submitAnswer() {
        try {
            if (answerType == 0) {
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).checked) {
                        DWLive.getInstance().sendVoteResult(i);
                        break;
                    }
                }
            } else {
                ArrayList<Integer> answer = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).checked) {
                        answer.add(i);
                    }
                }
                DWLive.getInstance().sendVoteResult(answer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single choice unchecks every row and then checks the tapped one, so tapping it again keeps
     * it checked; multiple choice flips only the tapped row.
     */
    private void toggleItem(View v) {
        int index = (int) v.getTag();
        ItemInfo info = items.get(index);
        if (answerType == 0) {
            for (ItemInfo item : items) {
                item.layout.setBackgroundResource(R.drawable.shape_live_checked_no_item);
                item.checked = false;
            }
            info.layout.setBackgroundResource(R.drawable.shape_live_checked_item);
            info.checked = true;
        } else {
            info.checked = !info.checked;
            info.layout.setBackgroundResource(info.checked ? R.drawable.shape_live_checked_item : R.drawable.shape_live_checked_no_item);
        }
    }

    /**
     * One listener serves all five rows and the close and commit buttons, dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item1:
                case R.id.item2:
                case R.id.item3:
                case R.id.item4:
                case R.id.item5:
                    toggleItem(v);
                    break;
                // Picks are cleared on close, so a result shown afterwards reports no own answer;
                // backgrounds stay until the next answering show() resets them.
                case R.id.btnClose:
                    dialog.dismiss();
                    for(ItemInfo item:items){
                        item.checked=false;
                    }
                    break;
                // At least one pick is required; otherwise a toast appears and the dialog stays
                // open. After sending, the Dialog is dismissed but kept, so the picks remain for
                // result mode.
                case R.id.btnCommit:
                    int checkedCount = 0;
                    for (ItemInfo item : items) {
                        if (item.checked) {
                            checkedCount++;
                        }
                    }
                    if (checkedCount <= 0) {
                        ToastUtils.show(context,"请选择答案");
                        return;
                    }
                    submitAnswer();
                    dialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Nulling the Dialog makes the next show() rebuild the views with fresh items and the new
     * arguments.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Keeps the Dialog and the picks for the next show().
     */
    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Pairs an option row with its checked flag.
     */
    class ItemInfo {
        RelativeLayout layout;
        boolean checked;

        public ItemInfo(RelativeLayout layout, boolean checked) {
            this.checked = checked;
            this.layout = layout;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "item=" + layout +
                    ", isChecked=" + checked +
                    '}';
        }
    }
}
