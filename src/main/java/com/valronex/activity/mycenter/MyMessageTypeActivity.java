package com.valronex.activity.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 消息分类列表
 */
public class MyMessageTypeActivity extends BaseActivity2 {

    XRefreshView emptyRefreshView;
    XRefreshView refreshView;
    RefreshEmptyHelper statusView;

    ListView listView;
    MessageTypeAdapter adapter;

    long lastRefreshTime;
    /**
     * This array is the one passed to the adapter until the first successful load swaps in the
     * response array.
     */
    JSONArray types = new JSONArray();
    final int maxCount = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_type);

        setHeaderTitle("我的消息");

        applyHeaderTheme(true);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new MessageTypeAdapter(this, types);
        listView.setAdapter(adapter);

        emptyRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);

        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        lastRefreshTime = refreshView.getLastRefreshTime();

                        // Unlike the message list, this list has no paging. Every refresh fetches
                        // the full category list.
                        loadMessageTypes();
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

                        lastRefreshTime = emptyRefreshView.getLastRefreshTime();

                        loadMessageTypes();
                    }
                }, 100);
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JSONObject messageType = adapter.getMessageType(position);
                // optJSONObject returns null for a position that is not an object, so such rows
                // are not clickable.
                if (messageType == null) {
                    return;
                }

                // -1 for a missing type reaches MyMessageActivity, where it selects the generic
                // title.
                int type = messageType.optInt("type", -1);

                Bundle bundle = new Bundle();
                bundle.putInt("type", type);

                Intent in = new Intent(MyMessageTypeActivity.this, MyMessageActivity.class);
                in.putExtras(bundle);
                startActivity(in);
            }
        });

        // 页面状态展示
        statusView = new RefreshEmptyHelper(this, refreshView, emptyRefreshView);

        loadMessageTypes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so unread counts reflect messages marked read in
        // MyMessageActivity. On first launch this runs together with the load from onCreate, so
        // two requests are sent.
        loadMessageTypes();
    }

    void loadMessageTypes() {
        XRequest.request(this, "uri_get_message_type_list", null, new JsonCallback() {
            @Override
            public void onStart() {
                statusView.showNetworkError(getString(R.string.not_network_tips));
            }

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {

                boolean success = jsonObject.optBoolean("success", false);

                if (success) {

                    JSONArray array = jsonObject.optJSONArray("resultObject");
                    // An empty or missing result shows the empty state but keeps the previous
                    // adapter data.
                    if (array != null && array.length() > 0) {
                        adapter.setTypes(array);
                        statusView.showContent();
                    } else {
                        statusView.showEmpty("暂时没有消息哟！");
                    }

                } else {
                    statusView.showError("加载失败");
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                statusView.showError("加载失败");
            }
        });
    }

    class MessageTypeAdapter extends BaseAdapter {
        private Context context;
        private JSONArray types;

        public MessageTypeAdapter(Context context, JSONArray types) {
            this.context = context;
            this.types = types;
        }

        @Override
        public int getCount() {
            return types.length();
        }

        public JSONObject getMessageType(int position) {
            return types.optJSONObject(position);
        }

        @Override
        public Object getItem(int position) {
            return getMessageType(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TypeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_message_type_item, null);

                holder = new TypeViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
                holder.unread = (TextView) convertView.findViewById(R.id.unread);

                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }

            JSONObject messageType = getMessageType(position);

            int type = messageType.optInt("type");

            if (type == 0) {
                holder.icon.setImageResource(R.mipmap.icon_message_default);
                holder.title.setText(getString(R.string.message_type_0));
            } else if (type == 1) {
                holder.icon.setImageResource(R.mipmap.icon_message_course);
                holder.title.setText(getString(R.string.message_type_1));
            } else if (type == 2) {
                holder.icon.setImageResource(R.mipmap.icon_message_default);
                holder.title.setText(getString(R.string.message_type_2));
            } else if (type == 3) {
                holder.icon.setImageResource(R.mipmap.icon_message_answer);
                holder.title.setText(getString(R.string.message_type_3));
            } else if (type == 4) {
                holder.icon.setImageResource(R.mipmap.icon_message_default);
                holder.title.setText(getString(R.string.message_type_4));
            } else if (type == 5) {
                holder.icon.setImageResource(R.mipmap.icon_message_feedback);
                holder.title.setText(getString(R.string.message_type_5));
            } else {
                // Unknown types keep whatever title text the recycled row last showed, because it
                // is not reset here.
                holder.icon.setImageResource(R.mipmap.icon_message_default);
            }

            String content = messageType.optString("content", "");

            Spanned text = Html.fromHtml(content);

            holder.content.setText(text);
            holder.timestamp.setText(messageType.optString("timeStamp", ""));

            int unreadCount = messageType.optInt("unReadCount", 0);
            if (unreadCount <= 0) {
                holder.unread.setText("");
                holder.unread.setVisibility(View.GONE);
            } else {
                // Counts of 10 or more are capped as "9+", so 12 shows "9+" and 3 shows "3".
                if (unreadCount > 9) {
                    holder.unread.setText("9+");
                } else {
                    holder.unread.setText(unreadCount + "");
                }
                holder.unread.setVisibility(View.VISIBLE);
            }

            // Searches the activity's layout, not convertView, so it finds one view at most,
            // whichever is first in the activity. It does not target this row.
            LinearLayout item = (LinearLayout) findViewById(R.id.item);

            if (item != null) {

                // optString returns "" instead of null for a missing key. A JSON null value reads
                // as the text "null", which the second check catches.
                if (messageType.optString("content", "") == null
                        || "null".equals(messageType.optString("content", ""))
                        || messageType.optString("content", "").equals("")) {
                    item.setVisibility(View.GONE);
                } else {
                    item.setVisibility(View.VISIBLE);
                }

            }

            return convertView;
        }

        public void setTypes(JSONArray types) {
            this.types = types;
            notifyDataSetChanged();
        }

        class TypeViewHolder {
            ImageView icon;
            TextView title;
            TextView content;
            TextView timestamp;
            TextView unread;
        }
    }
}
