/*
 * Lists the users who liked one post, identified by the postId intent extra, with pull-to-refresh,
 * load-more and a follow button on each row. Refresh resets pageNo to 1 and load-more increments
 * it. loadPraises then replaces or appends rows and drives RefreshEmptyHelper between content,
 * empty, error and no-network states, ignoring replies whose page no longer matches pageNo. On a
 * follow tap, PraiseAdapter flips the row's isAttention flag and sends the change through
 * updateAttention. It redraws on success or undoes the flip on failure. Page-view statistics are
 * recorded on resume and on pause.
 */
package com.valronex.activity.tiezi;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.util.DialogUtils;
import com.valronex.util.JsonUtils;
import com.valronex.util.StatisticsUtils;
import com.valronex.util.ToastUtils;
import com.valronex.common.UserManager;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.view.RoundImageView;
import com.valronex.xrefreshview.XRefreshView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Package com.valronex.activity.tiezi
 * 文件描述：点赞的人列表
 */

public class PraiseListActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the id of the post whose likers are listed.
     */
    public static final String POST_ID = "postId";

    private PraiseAdapter adapter;
    private ListView listView;
    private XRefreshView refreshView;
    private XRefreshView emptyRefreshView;

    private RefreshEmptyHelper stateHelper;

    /**
     * Static, so it survives across instances of this screen and seeds the last-refresh time of
     * both refresh views.
     */
    private static long lastRefreshTime;

    private List<JSONObject> praises = new ArrayList<>();

    private int pageNo = 1;
    /**
     * Rows per page; a load-more page shorter than this marks the list as fully loaded.
     */
    private final int pageSize = 15;
    private final int maxPageSize = 100;
    private String postId = "0";


    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name as onPause so that the start and end records match.
        StatisticsUtils.onPageStart(this, "博学圈点赞的人列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "博学圈点赞的人列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_praise_list);

        setHeaderTitle("点赞的人");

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

        listView = (ListView) findViewById(R.id.listView);

        // The adapter starts on the praises list itself. setItems later swaps in a new list, after
        // which praises is no longer what the adapter shows.
        adapter = new PraiseAdapter(getApplicationContext(), praises);
        listView.setAdapter(adapter);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload is deferred by 100 ms, and the refresh time is copied into the static
                // field for the next instance.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        pageNo = 1;
                        loadPraises();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the request and rolled back if it fails.
                        pageNo++;
                        loadPraises();
                    }
                }, 100);
            }
        });

        // The empty-state view only refreshes; load-more is switched off on it.
        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = emptyRefreshView.getLastRefreshTime();
                        pageNo = 1;
                        loadPraises();
                    }
                }, 100);
            }
        });

        // Row taps do nothing; only the follow button inside each row reacts.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Must exist before loadPraises runs, because every one of its callbacks uses it.
        stateHelper = new RefreshEmptyHelper(this, refreshView, emptyRefreshView);

        // getStringExtra returns null when the extra is missing, which replaces the "0" default.
        postId = getIntent().getStringExtra(POST_ID);
        pageNo = 1;
        loadPraises();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtils.onEvent(this, "productlisting_dzdr_110", "返回");
    }

    /**
     * 加载点赞的人列表
     */
    private void loadPraises() {
        // Captures the page this request is for; every callback compares it with the current
        // pageNo before acting.
        final int requestPage = pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("postId", postId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));

        XRequest.request(getApplicationContext(), "uri_praise_list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                int status = object.optInt("status");
                JSONObject result = object.optJSONObject("result");
                // A missing result object is treated as an empty page instead of failing the
                // parse.
                List<JSONObject> likers = result == null ? new ArrayList<JSONObject>()
                        : JsonUtils.toList(result.optJSONArray("items"));

                // The page is taken when the request is sent, and a response overtaken by a
                // newer request is dropped.
                if (requestPage != pageNo) {
                    // For example, load-more sends page 3, and then a pull-to-refresh resets
                    // pageNo to 1 and sends page 1. When page 3's reply arrives, 3 differs from 1
                    // and the reply is skipped, so it cannot append to the fresh list.
                    return;
                }
                if (requestPage == 1) {
                    //刷新
                    if (status == XRequest.STATUS_OK) {
                        //加载成功
                        adapter.setItems(likers);
                    }

                    // Counting the adapter means a failed refresh with rows already shown keeps
                    // the content, while a failed first load falls to the empty state.
                    if (adapter.getCount() == 0) {
                        //空数据
                        stateHelper.showEmpty("还没有关注任何人哦~");
                    } else {
                        stateHelper.showContent();
                    }

                    // Reopens load-more after a refresh, in case an earlier short page had closed
                    // it.
                    refreshView.setLoadComplete(false);
                } else {
                    //加载更多
                    if (status == XRequest.STATUS_OK) {
                        // With pageSize 15, a page of 9 likers ends paging. Exactly 15 leaves
                        // load-more on, so a final full page costs one more request, which then
                        // returns fewer and closes it.
                        adapter.addItems(likers);
                        //是否加载完成，为false是未完成，true是已完成
                        if (likers.size() < pageSize) {
                            refreshView.setLoadComplete(true);
                        } else {
                            refreshView.stopLoadMore(true);
                        }
                    } else {
                        // A non-OK status on load-more counts as a failure: nothing is appended
                        // and the page is stepped back.
                        pageNo--;
                        refreshView.stopLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (requestPage != pageNo) {
                    // Stale failures are dropped as well, so they never step back a pageNo that a
                    // newer request has set.
                    return;
                }
                // A page 1 failure replaces the view with an error state; later pages only stop
                // the spinner with failure.
                if (requestPage == 1) {
                    stateHelper.showError(PraiseListActivity.this.getString(R.string.load_fail_try_later));
                } else {
                    pageNo--;
                    refreshView.stopLoadMore(false);
                }
            }

            @Override
            public void onNoNetwork() {
                if (requestPage != pageNo) {
                    // Same stale check and page split as onError, with the no-network message.
                    return;
                }
                if (requestPage == 1) {
                    stateHelper.showNetworkError(PraiseListActivity.this.getString(R.string.not_network_tips));
                } else {
                    pageNo--;
                    refreshView.stopLoadMore(false);
                }
            }
        });
    }

    /**
     * 点赞的人列表适配器类
     */
    class PraiseAdapter extends BaseAdapter {
        /**
         * Rows being shown; the follow logic mutates these same JSONObject instances in place.
         */
        private List<JSONObject> items;
        private Context context;

        public PraiseAdapter(Context context, List<JSONObject> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Replaces the list reference rather than copying it, so later addItems calls append to
         * the list passed here.
         */
        public void setItems(List<JSONObject> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void addItems(List<JSONObject> items) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getJsonItem(position);
        }

        /**
         * The position doubles as the id, since rows carry no stable id here.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        public JSONObject getJsonItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_praise_list_item,
                        null);
                holder = new ViewHolder();

                holder.avatarView = (RoundImageView) convertView.findViewById(R.id.smallHeadPhoto);
                holder.nameView = (TextView) convertView.findViewById(R.id.userNameView);
                holder.attentionView = (TextView) convertView.findViewById(R.id.attentionBtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Because rows are recycled, both follow images and the click listener are set on
            // every bind, not only on inflate.
            final JSONObject item = getJsonItem(position);

            //IsAttention=0，表示没有关注，IsAttention=1，表示已经关注
            if (item.optInt("isAttention") == 1) {
                holder.attentionView.setBackgroundResource(R.mipmap.attention_yes);
            } else {
                holder.attentionView.setBackgroundResource(R.mipmap.attention_no);
            }

            // Missing names and avatar addresses default to empty strings, and Glide shows the
            // default avatar placeholder while the image loads.
            holder.nameView.setText(item.optString("userName", ""));
            //加载头像地址
            Glide.with(context).asBitmap().load(item.optString("smallHeadPhoto", "")).
                    placeholder(R.mipmap.default_avatar)
                    .into(holder.avatarView);
            // A new listener on each bind captures this row's current position.
            holder.attentionView.setOnClickListener(new AttentionClickListener(position));
            return convertView;
        }

        /**
         * 关注监听器
         */
        class AttentionClickListener implements View.OnClickListener {
            /**
             * Position captured at bind time; the item itself is looked up only when the button is
             * clicked.
             */
            private int position;

            public AttentionClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(context, "bxq-dzdr-gzan", "关注");

                // The follow state changes only after checkLogin reports a logged-in user.
                try {
                    //未登录，返回
                    if (!UserManager.checkLogin(PraiseListActivity.this)) {
                        return;
                    }

                    final JSONObject item = getJsonItem(position);
                    // Unfollowing asks for confirmation first, while following is sent at once
                    // without a dialog.
                    if (item.optInt("isAttention") == 1) {
                        DialogUtils.showConfirmDialog(PraiseListActivity.this, "不想失去你，确定取消关注？", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        try {
                                            // The local flag flips before the request and is
                                            // restored if it fails.
                                            item.put("isAttention", 0);
                                            // The button image is redrawn by notifyDataSetChanged
                                            // once the request succeeds or the change is undone.
                                            updateAttention(item.optString("userId",""), "0");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // put can throw JSONException, which is why this sits inside the enclosing
                        // try.
                        item.put("isAttention", 1);
                        updateAttention(item.optString("userId",""), "1");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends one follow change: state "1" follows and "0" unfollows the user with this id. A
         * loading dialog stays up until one of the three outcomes dismisses it.
         */
        void updateAttention(final String id, final String state) {
            final Dialog dialog = LoadingDialogs.createLoadingDialog(PraiseListActivity.this);
            dialog.show();

            HashMap<String, String> params = new HashMap<>();
            params.put("followerId", id);
            params.put("operate", state);

            XRequest.request(context, "uri_attention_status", params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject object, Call call, Response response) {
                    dialog.dismiss();

                    // Only a STATUS_OK reply keeps the flipped flag; the redraw is posted to the
                    // UI thread.
                    if (object.optInt("status") == XRequest.STATUS_OK) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        // Any other status takes the same undo-and-toast path as a transport
                        // error.
                        onError(call, response, new Exception("do attention failed"));
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    dialog.dismiss();
                    // Undoes the flipped flag so the row shows the state it had before the tap.
                    restoreAttention(id, state);
                    ToastUtils.show(context, PraiseListActivity.this.getString(R.string.load_fail_try_later));
                }

                @Override
                public void onNoNetwork() {
                    dialog.dismiss();
                    restoreAttention(id, state);
                    ToastUtils.show(context, PraiseListActivity.this.getString(R.string.not_network_tips));
                }
            });
        }

        private void restoreAttention(String id, String state) {
            // The old value is the opposite of the requested one: a failed follow ("1") restores
            // 0, and a failed unfollow ("0") restores 1.
            int previous = "1".equals(state) ? 0 : 1;
            // Every row with that userId is reset, not only the row that was tapped.
            for (JSONObject item : items) {
                if (id.equals(item.optString("userId", ""))) {
                    try {
                        item.put("isAttention", previous);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The redraw is posted with runOnUiThread, the same as in the success path.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * ViewHolder
         */
        class ViewHolder {
            /**
             * Child views of one row, cached in the row's tag so that recycled rows skip
             * findViewById.
             */
            RoundImageView avatarView;
            TextView nameView;
            TextView attentionView;
        }
    }
}
