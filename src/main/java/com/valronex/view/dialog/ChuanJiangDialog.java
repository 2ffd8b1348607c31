/*
 * Shows a set of labelled values read from a JSONObject in a themed dialog with two buttons. The
 * Builder's setters only store a title, two click listeners and the JSON; all view work happens in
 * create(). create() inflates the layout, reads seven string fields with optString, and writes
 * each one behind a grey label via bindLabel. It then shows either the room ID line or the room
 * link line, depending on chuanjiang_mode. setInfo has to be called before create(), which reads
 * every value from info.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valronex.R;

import org.json.JSONObject;

public class ChuanJiangDialog extends Dialog {

    public ChuanJiangDialog(Context context) {
        super(context);
    }

    public ChuanJiangDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private OnClickListener positiveListener, negativeListener;
        /**
         * Source of every displayed value; create() reads it directly, so it must be set through
         * setInfo first.
         */
        private JSONObject info;

        /**
         * These views are assigned only inside create() and are null before then.
         */
        TextView nameView, teacherView, roomLinkView, durationView, startTimeView, endTimeView, roomIdView;
        Button positiveButton, negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setButtons(
                OnClickListener positiveListener,
                OnClickListener negativeListener
        ) {
            this.positiveListener = positiveListener;
            this.negativeListener = negativeListener;
            return this;
        }

        public void setInfo(JSONObject info) {
            this.info = info;
        }

        /**
         * Joins label and content and colours only the label part #666666. Because the text starts
         * with the label, indexOf always returns 0 and the span covers [0, label.length()). For
         * example, a five-character label with content 'abc' gives an eight-character string with
         * the span over characters 0 to 5.
         */
        private String bindLabel(TextView target, String label, String content) {
            String wholeText = label + content;
            int startIndex = wholeText.indexOf(label), endIndex = label.length() + startIndex;
            SpannableStringBuilder builder = new SpannableStringBuilder(wholeText);
            ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
            builder.setSpan(labelColorSpan, startIndex, endIndex, 34);
            target.setText(builder);
            return wholeText;
        }

        public ChuanJiangDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final ChuanJiangDialog dialog = new ChuanJiangDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_cj, null);
            this.nameView = layout.findViewById(R.id.chuanjiang_name);
            this.teacherView = layout.findViewById(R.id.teacher_name);
            this.roomLinkView = layout.findViewById(R.id.chuanjiang_room_link);
            this.durationView = layout.findViewById(R.id.chuanjiang_duration);
            this.startTimeView = layout.findViewById(R.id.chuanjiang_start_time);
            this.endTimeView = layout.findViewById(R.id.chuanjiang_end_time);
            this.roomIdView = layout.findViewById(R.id.chuanjiang_room_id);
            this.positiveButton = layout.findViewById(R.id.positive_button);
            this.negativeButton = layout.findViewById(R.id.negative_button);

            // optString returns an empty string for a missing key, so an absent field shows only
            // its label.
            String cjname = info.optString("chuanjiang_name");
            String teacher = info.optString("teacher_name");
            String duration = info.optString("chuanjiang_duration");
            String start_time = info.optString("chuanjiang_start_time");
            String end_time = info.optString("chuanjiang_end_time");
            String room_id = info.optString("chuanjiang_room_id");
            String mCjRoomLink = info.optString("chuanjiang_room_link");

            bindLabel(nameView, "串讲名称：", cjname);
            bindLabel(teacherView, "授课老师：", teacher);
            bindLabel(durationView, "直播时长：", duration);
            bindLabel(startTimeView, "开始时间：", start_time);
            bindLabel(endTimeView, "结束时间：", end_time);
            bindLabel(roomIdView, "直播间ID：", room_id);
            bindLabel(roomLinkView, "直播网址：", mCjRoomLink);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            // optInt gives 0 for a missing or non-numeric value, so mode 0 and an absent mode both
            // show the room ID and hide the link. Any other number shows the link instead.
            if(info.optInt("chuanjiang_mode") == 0) {
                roomIdView.setVisibility(View.VISIBLE);
                roomLinkView.setVisibility(View.GONE);
            }else {
                roomIdView.setVisibility(View.GONE);
                roomLinkView.setVisibility(View.VISIBLE);
            }
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners get this dialog and the standard button constant; neither
                    // handler dismisses the dialog itself.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            // Touches outside the dialog do not close it. Cancelable is left at Dialog's default,
            // so the back key still can.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
