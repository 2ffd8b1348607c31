/* Stand-in for the Easemob chat UI kit, written for this project: shows an agent's nickname and avatar. */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;

public class UserUtil {
    /** The agent's nickname (else the sender account) and avatar, when the message names them. */
    public static void setAgentNickAndAvatar(Context context, Message message, ImageView imageView, TextView textView) {
        if (message == null) {
            return;
        }
        AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
        if (textView != null) {
            textView.setText(agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())
                    ? agentInfo.getNickname() : message.from());
        }
        if (imageView != null && agentInfo != null && !TextUtils.isEmpty(agentInfo.getAvatar())) {
            Glide.with(context).load(agentInfo.getAvatar()).into(imageView);
        }
    }
}
