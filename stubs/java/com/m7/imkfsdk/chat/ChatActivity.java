/*
 * Stand-in for the 7moor customer-service chat screen, written for this project. No 7moor service
 * is reached: the screen shows its title and says that this chat is not available.
 */
package com.m7.imkfsdk.chat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setBackgroundColor(Color.WHITE);
        text.setText((TextUtils.isEmpty(title) ? "" : title + "\n") + "在线客服暂不可用");
        setContentView(text);
    }
}
