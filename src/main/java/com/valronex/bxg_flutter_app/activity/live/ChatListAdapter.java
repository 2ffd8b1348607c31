/*
 * Renders live chat messages as rows. A message shaped like "[img_<url>]" is an image message. Its
 * URL and an optional "?w=..&h=.." size are parsed out, the image is loaded with Glide, and the
 * image is scaled so its longer side is 200dp. Tapping the image opens LiveChatImageViewActivity
 * with the URL in the "url" extra. Every other message is one text line: the sender name, coloured
 * by role, then the message in black.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChatListAdapter extends BaseAdapter {

    /**
     * Held by reference; getCount reads its current size, so rows added by the caller appear on
     * the next redraw.
     */
    private List<ChatMessage> chatMessageList;

    private Context context;

    public ChatListAdapter(List<ChatMessage> list, Context context) {
        this.chatMessageList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return chatMessageList.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so callers cannot get messages through these
     * methods.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so settings such as gravity and spans never leak
        // from a recycled view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_living_chat, parent, false);

        TextView tv_name = view.findViewById(R.id.tv_name);
        ImageView img_avatar = view.findViewById(R.id.img_avatar);
        ImageView img_content = view.findViewById(R.id.img_content);
        LinearLayout lt_container = view.findViewById(R.id.lt_container);
        ChatMessage chatMessage = chatMessageList.get(position);
        //图片聊天
        if (chatMessage.getMessage().startsWith("[img_") && chatMessage.getMessage().endsWith("]")) {
            Glide.with(context).load(extractImageLinks(chatMessage.getMessage())).into(img_content);
            String[] imgSize = extractImageSize(chatMessage.getMessage());
            // Throws if a parsed size does not fit in an int; when no size is present, 100×100 is
            // used.
            setScaledImageSize(context, img_content, Integer.parseInt(imgSize[0]), Integer.parseInt(imgSize[1]));
            tv_name.setTextColor(context.getResources().getColor(R.color.green));
            tv_name.setText(chatMessage.getUserName());
            lt_container.setGravity(Gravity.TOP);
            img_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LiveChatImageViewActivity.class);
                    // The URL is parsed again from the message captured for this row at tap time.
                    intent.putExtra("url", extractImageLinks(chatMessage.getMessage()));
                    context.startActivity(intent);
                }
            });
        } else {
            //文字聊天
            lt_container.setGravity(Gravity.CENTER_VERTICAL);
            Glide.with(context).load(R.mipmap.chat_default_avatar).circleCrop().into(img_avatar);
            // The name is followed by a full-width colon.
            String text = chatMessage.getUserName() + "：" + chatMessage.getMessage();
            SpannableString spannableString = new SpannableString(text);
            int color;
            // Students see their own name in blue and other students' names in gray; any other
            // role is green.
            if ("student".equals(chatMessage.getUserRole())) {
                if (TextUtils.equals(chatMessage.getUserId(), UserManager.getInstance().getUid())) {
                    color = context.getResources().getColor(R.color.blue);
                } else {
                    color = context.getResources().getColor(R.color.gray);
                }
            } else {
                color = context.getResources().getColor(R.color.green);
            }
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(nameSpan, 0, chatMessage.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan blackSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.black));
            // The black span starts one character past the name, so the colon keeps the default
            // colour. Example: name "Tom" and message "hi" give "Tom：hi". The name colour covers
            // 0–3, the colon sits at 3, and black covers 4–6.
            spannableString.setSpan(blackSpan, chatMessage.getUserName().length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_name.setText(spannableString);
        }
        return view;
    }

    /**
     * 获取图片链接
     *
     * @param input 自定义消息
     */
    private String extractImageLinks(String input) {
        List<String> links = new ArrayList<>();
        // The non-greedy group stops at the first "]", so the returned URL keeps any "?w=..&h=.."
        // query. The first match wins, and an empty string is returned when there is none.
        String regex = "\\[img_(.*?)\\]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * 提取图片大小
     *
     * @param input 自定义消息
     */
    private String[] extractImageSize(String input) {
        String[] strings = new String[2];
        // Matches only "?w=" followed by "&h=", in that order. Example: "...a.png?w=300&h=150]"
        // yields {"300","150"}.
        String regex = "\\?w=(\\d+)&h=(\\d+)";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);

        if (matcher.find()) {
            String width = matcher.group(1);
            String height = matcher.group(2);
            strings[0] = width;
            strings[1] = height;
            return strings;
        }
        strings[0] = "100";
        strings[1] = "100";
        return strings;
    }

    /**
     * 根据图片的原始大小，设置ImageView的宽度和高度，以保持宽高比
     *
     * @param context   上下文对象
     * @param imageView 要设置的ImageView
     * @param imgWidth  图片的原始宽度
     * @param imgHeight 图片的原始高度
     */
    private void setScaledImageSize(Context context, ImageView imageView, int imgWidth, int imgHeight) {
        int newWidth;
        int newHeight;

        // The longer side becomes 200dp and the other side keeps the ratio. Example: 300×150 sets
        // width to dp2px(200) and height to half of that. A square image takes the height branch,
        // and both sides come out at 200dp.
        if (imgHeight >= imgWidth) {
            newHeight = SizeUtils.dp2px(200);
            newWidth = (int) (newHeight * ((float) imgWidth / imgHeight));
        } else {
            newWidth = SizeUtils.dp2px(200);
            newHeight = (int) (newWidth * ((float) imgHeight / imgWidth));
        }
        // 设置ImageView的新尺寸
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // The existing layout params are changed in place, so the view must already have params;
        // rows inflated against their parent do.
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
