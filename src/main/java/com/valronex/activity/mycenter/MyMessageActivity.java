/*
 * Shows one category of the user's messages in a paged, pull-to-refresh list. onCreate reads the
 * category from the intent extra "type", titles the screen, asks the server to mark that category
 * read and fetches page 1. Refresh resets the page to 1 and load-more advances it; both go through
 * loadMessages, which replaces or appends the adapter's rows. Two refresh views share the reload
 * logic, one used while the list is empty, and RefreshEmptyHelper switches between content, empty
 * and error states. Each row turns the message's HTML into colored text, takes a link or live id
 * from its anchors, and routes taps by message type to a web page, a live room or an answer
 * screen.
 */
package com.valronex.activity.mycenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.WebActivity;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.manager.startactivity_censorship.LivePlayLauncher;
import com.valronex.utils.JsonUtils;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Description :消息列表页面
 */
public class MyMessageActivity extends BaseActivity2 {
    /**
     * Pull-to-refresh wrapper for the empty state; pull-down only, since there is nothing to page
     * through.
     */
    private XRefreshView emptyRefreshView;
    private XRefreshView refreshView;
    private RefreshEmptyHelper statusView;
    private ListView listView;
    private MessageAdapter adapter;

    /**
     * Updated from whichever refresh view fired before each reload.
     */
    long lastRefreshTime;
    private List<JSONObject> messages = new ArrayList<>();
    final int maxCount = 100;

    private LivePlayLauncher linkJumper;

    /**
     * Message category sent with every request; stays -1 when the activity was started without
     * extras.
     */
    private int messageType = -1;

    /**
     * 当前页码
     */
    private int page = 1;

    /**
     * 每页显示数据量
     */
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);

        applyHeaderTheme(false);

        linkJumper = new LivePlayLauncher(this);

        listView = (ListView) findViewById(R.id.listView);
        // The adapter starts out sharing the activity's messages list.
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);

        emptyRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);
        
        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload runs 100 ms later through a Handler on the current thread's looper,
                // not inside the listener callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        lastRefreshTime = refreshView.getLastRefreshTime();

                        // A refresh always restarts at page 1, which makes loadMessages replace
                        // the rows instead of appending to them.
                        page = 1;
                        loadMessages();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page advances before the request is sent and is rolled back if the
                        // request fails, so the next attempt asks for the same page again.
                        page++;
                        loadMessages();
                    }
                }, 100);
            }
        });

        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The empty-state view resets paging just like the main list's refresh.
                        lastRefreshTime = emptyRefreshView.getLastRefreshTime();

                        page = 1;
                        loadMessages();
                    }
                }, 100);
            }
        });

        // 页面状态展示
        statusView = new RefreshEmptyHelper(this, refreshView, emptyRefreshView);

        // Without extras the screen keeps its layout title and sends no request at all.
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }

        // Bundle.getInt returns 0 when the key is missing, so extras without "type" load category
        // 0.
        messageType = args.getInt("type");
        // Categories 0 to 5 each have a string resource for the title; any other value gets the
        // generic title.
        if (messageType == 0) {
            setHeaderTitle(getString(R.string.message_type_0));
        } else if (messageType == 1) {
            setHeaderTitle(getString(R.string.message_type_1));
        } else if (messageType == 2) {
            setHeaderTitle(getString(R.string.message_type_2));
        } else if (messageType == 3) {
            setHeaderTitle(getString(R.string.message_type_3));
        } else if (messageType == 4) {
            setHeaderTitle(getString(R.string.message_type_4));
        } else if (messageType == 5) {
            setHeaderTitle(getString(R.string.message_type_5));
        } else {
            setHeaderTitle("我的消息");
        }

        // The mark-as-read call and the list fetch are separate requests sent back to back;
        // neither waits for the other.
        markMessagesRead();

        loadMessages();
    }

    /**
     * Sends the current category to the server so its messages count as read; the response body is
     * ignored.
     */
    void markMessagesRead() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(messageType));

        XRequest.request(this, "uri_update_message", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {

            }
        });
    }

    /**
     * Requests one page of the current category; page and pageSize are sent as strings.
     */
    void loadMessages() {
        // The page number is captured so the callbacks can tell whether the answer is still
        // current once page has moved on.
        final int requestPage = page;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(messageType));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        XRequest.request(this, "uri_get_message_list", params, new JsonCallback() {
            @Override
            public void onStart() {
                statusView.showNetworkError(getString(R.string.not_network_tips));
            }

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                boolean success = jsonObject.optBoolean("success", false);
                JSONArray array = jsonObject.optJSONArray("resultObject");
                List<JSONObject> newMessages = JsonUtils.toList(array);
                // A later-page answer that arrives after a refresh is dropped.
                if (requestPage != page) {
                    return;
                }
                // Page 1 replaces the rows; on an unsuccessful answer the old rows stay, and the
                // empty or content state follows whatever the adapter still holds.
                if (requestPage == 1) {

                    if (success) {
                        adapter.setMessages(newMessages);
                    }

                    if (adapter.getCount() == 0) {
                        statusView.showEmpty("暂时没有消息哟！");
                    } else {
                        statusView.showContent();
                    }

                    // Reopens load-more after a refresh, since an earlier short page may have
                    // marked the list as complete.
                    refreshView.setLoadComplete(false);
                } else {
                    if (success) {
                        adapter.appendMessages(newMessages);
                        // A short page means the server has no more: for example, 13 items on page
                        // 3 with pageSize 20 marks loading complete, while 20 items only stops the
                        // spinner.
                        if (newMessages.size() < pageSize) {
                            refreshView.setLoadComplete(true);
                        } else {
                            refreshView.stopLoadMore(true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                // A failed later page keeps the list and is requested again on the next load-more.
                if (requestPage > 1) {
                    // Only rolls back when no refresh has reset page in the meantime.
                    if (page == requestPage) {
                        page--;
                    }
                    statusView.showContent();
                    refreshView.stopLoadMore(true);
                    return;
                }
                // A failed first page switches the whole screen to the error state.
                statusView.showError("加载失败");
            }
        });
    }

    /**
     * Binds message JSON objects to rows and sets up each row's tap handling.
     */
    class MessageAdapter extends BaseAdapter {
        private Context context;
        private List<JSONObject> messages;

        public MessageAdapter(Context context, List<JSONObject> messages) {
            this.context = context;
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        public JSONObject getMessage(int position) {
            return messages.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMessage(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder;

            // Inflated rows keep their views in a holder tag so a recycled row skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_message_item, null);
                holder = new MessageViewHolder();

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                holder.content = (TextView) convertView.findViewById(R.id.content);

                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }

            JSONObject message = getMessage(position);

            holder.timestamp.setText(message.optString("timeStamp", ""));
            // optInt yields 0 when "type" is missing, so such a message is drawn as a default
            // message.
            int type = message.optInt("type");

            String content = message.optString("content", "");

            String url = null;
            // Sets the row text and returns any link data found in the content's anchors.
            JSONObject links = applyLinks(holder.content, content);

            // Only types 5 and 1 carry a link: type 5 reads the anchor's "link" attribute, type 1
            // its "live_id"; optString gives an empty string when the attribute was absent.
            if (type == 5) {
                // 意见反馈
                holder.icon.setImageResource(R.mipmap.icon_message_feedback);

                url = links.optString("link");

            } else if (type == 0) {
                // 默认消息
                holder.icon.setImageResource(R.mipmap.icon_message_default);

            } else if (type == 1) {
                holder.icon.setImageResource(R.mipmap.icon_message_course);

                url = links.optString("live_id");

            } else if (type == 3) {
                holder.icon.setImageResource(R.mipmap.icon_message_answer);
            } else {
                holder.icon.setImageResource(R.mipmap.icon_message_default);
            }

            // A new listener is attached on every bind because recycled rows would otherwise keep
            // the previous message's target.
            convertView.setOnClickListener(new MessageClickListener(type, url, content));

            return convertView;
        }

        /**
         * Swaps in the given list as the adapter's data instead of copying into the old one.
         */
        public void setMessages(List<JSONObject> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        /**
         * Adds to whichever list the adapter holds at that moment.
         */
        public void appendMessages(List<JSONObject> newMessages) {
            messages.addAll(newMessages);
            notifyDataSetChanged();
        }

        /**
         * Parses the content as HTML, shows its plain text, and colors each anchor's text blue at
         * its first occurrence in that text. Scanning stops at the first anchor with a "link" or
         * "live_id" attribute, whose value goes into the returned object, so later anchors stay
         * uncolored. Example: "see <a live_id="9">class</a>" shows "see class" with "class" blue
         * and returns {"live_id":"9"}.
         */
        private JSONObject applyLinks(TextView textView, String content) {
            JSONObject links = new JSONObject();
            try {

                Document doc = Jsoup.parse(content);

                Elements aArray = doc.getElementsByTag("a");
                if (aArray == null) {
                    return links;
                }

                String plainText = doc.text();

                SpannableStringBuilder builder = new SpannableStringBuilder(plainText);

                for (int i = 0; i < aArray.size(); i++) {
                    Element a = aArray.get(i);

                    String aText = a.text();

                    // indexOf finds the first match, so anchor text that also appears earlier in
                    // the message colors that earlier spot.
                    int startIndex = plainText.indexOf(aText);
                    int endIndex = startIndex + aText.length();

                    ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#1F5DFF"));
                    builder.setSpan(blueSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (a.hasAttr("link")) {
                        links.put("link", a.attr("link"));
                        break;
                    }

                    if (a.hasAttr("live_id")) {
                        links.put("live_id", a.attr("live_id"));
                        break;
                    }
                }

                textView.setText(builder);

            } catch (Exception e) {

                Spanned text = Html.fromHtml(content);

                textView.setText(text);

            }

            return links;
        }

        /**
         * Holds the type, extracted link and raw content of one row so a tap can pick its
         * destination.
         */
        class MessageClickListener implements View.OnClickListener {
            private int type;
            private String link;
            private String text;

            public MessageClickListener(int type, String link, String text) {
                this.type = type;
                this.link = link;
                this.text = text;
            }

            @Override
            public void onClick(View v) {
                try {

                    // Without a link, the destination is derived from the type and the raw HTML
                    // content.
                    if (StringUtils.isEmpty(link)) {

                        if (type == 3) {
                            //回答
                            try {
                                String questionId;
                                // The question id is the text between "id=" and "&url=": for
                                // "...id=42&url=..." it is "42". If either marker is missing,
                                // substring throws and the inner catch only logs it.
                                int a = text.indexOf("id=");
                                int b = text.indexOf("&url=");
                                questionId = text.substring(a + 3, b);
                                Intent in = new Intent(MyMessageActivity.this, AnswerDetailActivity.class);
                                in.putExtra("questionId", questionId);
                                startActivity(in);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (type == 0 && text.contains("/inviteShare")) {
                            Intent in = new Intent(MyMessageActivity.this, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "邀请有礼");
                            // The invite page URL is the configured address with the user's sign
                            // appended.
                            bundle.putString("url", XApplication.resolveUrl("url_inviteShare_h5") + UserManager.getSign(MyMessageActivity.this));
                            in.putExtras(bundle);
                            startActivity(in);
                        } else {
                            // Other link-less messages only show a toast, and only when their
                            // content contains "click".
                            if (text.indexOf("click") > -1) {
                                ToastUtils.show(context, "功能完善中，暂不支持跳转，请到官网查看！");
                            }
                        }

                    } else {

                        // With a link, type 5 opens it in the web screen with the feedback title,
                        // and type 1 treats it as a live id; other types do nothing.
                        if (type == 5) {
                            // 意见反馈 详情
                            Intent in = new Intent(MessageAdapter.this.context, WebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("title", getString(R.string.message_type_5));
                            bundle.putString("url", link);
                            bundle.putBoolean("is_back_finish", true);
                            in.putExtras(bundle);
                            startActivity(in);
                        } else if (type == 1) {
                            linkJumper.launchLiveById(link);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        class MessageViewHolder {
            ImageView icon;
            TextView timestamp;
            TextView content;
        }
    }

}
