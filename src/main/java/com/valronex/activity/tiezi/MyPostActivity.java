/*
 * Shows the signed-in user's posts as a paged list with pull-to-refresh and load-more, and opens
 * the detail screen when a post is tapped. onCreate sets up two refresh views: one wraps the list,
 * and the other is used for the empty state. It hands both to RefreshEmptyHelper and then loads
 * page 1. Both refresh gestures reset pageNo to 1 before calling loadPosts, and load-more
 * increments it first. The callback of loadPosts replaces the list for page 1 or appends for later
 * pages, and it switches between content, empty, error and no-network states.
 */
package com.valronex.activity.tiezi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.PostAdapter;
import com.valronex.util.JsonUtils;
import com.valronex.common.UserManager;
import com.valronex.common.callback.ItemClickListener;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Package com.valronex.activity.tiezi
 * 文件描述：我的帖子
 */
public class MyPostActivity extends BaseActivity {
    PostAdapter adapter;
    XRefreshView refreshView;
    XRefreshView emptyRefreshView;

    RefreshEmptyHelper stateHelper;

    List<JSONObject> posts = new ArrayList<>();

    /**
     * Page to request next: 1 means a refresh that replaces the list, and higher values append to
     * it.
     */
    int pageNo = 1;
    final int pageSize = 20;
    final int maxPageSize = 100;

    /**
     * Static, so the last refresh time outlives this activity instance and is restored into both
     * refresh views when the screen opens again.
     */
    private static long lastRefreshTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_post);

        setHeaderTitle("我的帖子");

        // Used for the empty state, so it allows pull-to-refresh only and never load-more.
        emptyRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_empty2);
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        //禁止在进入页面的时候触发刷新操作
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);

        refreshView = (XRefreshView) findViewById(R.id.xrefreshview2);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Defers the reload by 100 ms; the refresh time is read when the runnable runs and
                // saved into the static field.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        pageNo = 1;
                        loadPosts();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; a failed load steps it back,
                        // so the next load-more asks for the same page again.
                        pageNo++;
                        loadPosts();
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
                        pageNo = 1;
                        loadPosts();
                    }
                }, 100);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        adapter = new PostAdapter(this, posts);
        recyclerView.setAdapter(adapter);
        // A grid with a single span lays the posts out as one column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(MyPostActivity.this, TieziDetailActivity.class);

                // The post id falls back to "0" when absent, and any exception here is only
                // logged, so the detail screen still opens, then without the extra.
                try {
                    intent.putExtra("key_post_id",
                            adapter.getItem(position).optString("id", "0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MyPostActivity.this.startActivity(intent);
            }
        });

        // Created before the first loadPosts call, because every callback of that request uses it
        // to switch views.
        stateHelper = new RefreshEmptyHelper(this, refreshView, emptyRefreshView);

        pageNo = 1;
        loadPosts();
    }

    private void loadPosts() {
        HashMap<String, String> params = new HashMap<>();
        // The user filter comes from the stored user info's itcast_uuid, and pageNo with pageSize
        // selects the slice.
        params.put("homeUserId", UserManager.getUserInfo(this).optString("itcast_uuid"));
        params.put("basicId", "1");
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));

        XRequest.request(this, "uri_my_post", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                int status = object.optInt("status");
                List<JSONObject> posts = JsonUtils.toList(
                        object.optJSONObject("result").optJSONArray("items"));

                if (pageNo == 1) {
                    //刷新
                    if (status == XRequest.STATUS_OK) {
                        //加载成功
                        adapter.setItems(posts);
                    }

                    // The emptiness check counts the adapter rather than the response. A failed
                    // refresh over existing rows therefore keeps the content, while a failed first
                    // load shows the empty message.
                    if (adapter.getItemCount() == 0) {
                        //空数据
                        stateHelper.showEmpty("还没有帖子呦，快来发帖吧！");
                    } else {
                        stateHelper.showContent();
                    }

                    // Clears any earlier 'all loaded' state so that load-more works again after a
                    // refresh.
                    refreshView.setLoadComplete(false);
                } else {
                    //加载更多
                    if (status == XRequest.STATUS_OK) {
                        // A short page ends paging: with pageSize 20, a page of 12 posts marks
                        // loading complete. A full page of 20 only stops the spinner and leaves
                        // load-more on.
                        adapter.addItems(posts);
                        //是否加载完成，为false是未完成，true是已完成
                        if (posts.size() < pageSize) {
                            refreshView.setLoadComplete(true);
                        } else {
                            refreshView.stopLoadMore(true);
                        }
                    } else {
                        pageNo--;
                        refreshView.stopLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failed refresh replaces the view with an error state. A failed load-more only
                // steps pageNo back and stops the spinner with failure, leaving the rows as they
                // were.
                if (pageNo == 1) {
                    stateHelper.showError(MyPostActivity.this.getString(R.string.load_fail_try_later));
                } else {
                    pageNo--;
                    refreshView.stopLoadMore(false);
                }
            }

            @Override
            public void onNoNetwork() {
                // Same split as onError, showing the no-network message when page 1 fails.
                if (pageNo == 1) {
                    stateHelper.showNetworkError(MyPostActivity.this.getString(R.string.not_network_tips));
                } else {
                    pageNo--;
                    refreshView.stopLoadMore(false);
                }
            }
        });
    }
}
