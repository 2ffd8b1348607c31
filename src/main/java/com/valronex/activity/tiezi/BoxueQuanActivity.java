/*
 * Builds a two-tab community screen: a square tab whose pager pages come from a tag list fetched
 * from the server, and an attention tab showing a paged list of posts from followed users.
 * onCreate wires the header clicks and a draggable post button whose position is saved, then runs
 * initSquareView, loadTags and initAttentionView, and selects the square tab. loadTags replaces
 * the ViewPager adapter and rebuilds the tab indicator. loadPosts captures the shared pageNo field
 * when a request is sent and uses that page to decide whether the response replaces or extends
 * the list. Pull-to-refresh resets pageNo to 1 and load-more increments it, while a static
 * lastRefreshTime is shared by all three refresh views.
 */
package com.valronex.activity.tiezi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.activity.mycenter.StudyRecordActivity;
import com.valronex.activity.users.LoginActivity;
import com.valronex.adapter.PostListAdapter;
import com.valronex.adapter.TagPagerAdapter;
import com.valronex.utils.JsonUtils;
import com.valronex.utils.StatisticsUtils;
import com.valronex.common.NetworkSettings;
import com.valronex.common.UserManager;
import com.valronex.common.callback.ItemClickListener;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.valronex.view.FloatingButtonHelper;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.view.SimpleEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoxueQuanActivity extends BaseActivity {

    LinearLayout contentLayout;
    ViewPager viewPager;
    TextView squareTab, attentionTab;
    LinearLayout squareContainer, attentionContainer;
    ImageView historyBtn, downloadBtn, postBtn;

    RelativeLayout postBtnContainer;
    /**
     * Starts as an empty array and is replaced wholesale by the server's result array on each
     * successful tag load.
     */
    JSONArray tagList = new JSONArray();
    TagPagerAdapter tagAdapter;

    List<JSONObject> postList = new ArrayList<>();
    PostListAdapter postAdapter;
    XRefreshView squareRefresh, attentionRefresh, postRefresh;
    SimpleEmptyHelper squareLoadState;
    RefreshEmptyHelper postStateHelper;

    /**
     * Static, so it is shared by every refresh view and every instance of this screen; each init
     * method restores it, and each refresh listener updates it before reloading.
     */
    private static long lastRefreshTime;
    private FloatingButtonHelper postBtnHelper;

    /**
     * 1-based page of the attention list, shared by the refresh and load-more listeners; loadPosts
     * captures it when the request is sent to choose between replacing and appending, so it
     * must be set before loadPosts is called.
     */
    int pageNo = 1;
    final int pageSize = 20;
    final int maxLimit = 100;
    /**
     * Set by the first loadPosts call that passes the login check; onResume uses it so the first
     * load happens once the user is logged in, if the earlier attempt was skipped.
     */
    private boolean requested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxue_quan);
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout3);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        squareTab = (TextView) findViewById(R.id.header_square);
        attentionTab = (TextView) findViewById(R.id.header_attention);

        squareContainer = (LinearLayout) findViewById(R.id.circles_square);
        attentionContainer = (LinearLayout) findViewById(R.id.circles_attention);
        historyBtn = (ImageView) findViewById(R.id.history);
        downloadBtn = (ImageView) findViewById(R.id.download);

        postBtnContainer = findViewById(R.id.viewTree1);
        postBtn = (ImageView) findViewById(R.id.post_btn);
        LinearLayout headerBack = findViewById(R.id.header_back);
        squareTab.setOnClickListener(new HeaderClickListener());
        headerBack.setOnClickListener(new HeaderClickListener());
        attentionTab.setOnClickListener(new HeaderClickListener());
        postBtn.setOnClickListener(new HeaderClickListener());
        historyBtn.setOnClickListener(new HeaderClickListener());
        downloadBtn.setOnClickListener(new HeaderClickListener());

        // The click handler asks this helper via isClick() before acting on a post-button tap.
        postBtnHelper = new FloatingButtonHelper(postBtn, postBtnContainer);

        // The stored position is cast to int[] and applied; the listener below saves it back as
        // underscore-joined text, e.g. left 10, top 20, right 110, bottom 120 becomes
        // "10_20_110_120".
        Object object = NetworkSettings.getFloatButtonPosition(this);
        postBtnHelper.setPosition((int[]) object);
        postBtnHelper.setPositionChangeListener(new FloatingButtonHelper.PositionChangeListener() {
            @Override
            public void onPositionChanged(View view, int left, int top, int right, int bottom) {
                // A failed save is only logged, so dragging the button never interrupts the
                // screen.
                try {
                    NetworkSettings.saveFloatButtonPosition(BoxueQuanActivity.this, String.format("%s_%s_%s_%s",
                            left, top, right, bottom));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Order matters: the square view must exist before loadTags because its callbacks use
        // squareLoadState, and initAttentionView also starts the first post load; selectTab runs
        // last so the square tab is shown by default.
        initSquareView();
        loadTags();
        initAttentionView();
        selectTab(R.id.header_square);
    }

    private void initSquareView() {
        squareRefresh = (XRefreshView) findViewById(R.id.xrefreshview_empty3);
        squareRefresh.setPullRefreshEnable(true);
        squareRefresh.setPullLoadEnable(false);
        squareRefresh.restoreLastRefreshTime(lastRefreshTime);
        squareRefresh.setAutoRefresh(false);
        // Keeps the refresh header visible for 1000 ms after a refresh completes.
        squareRefresh.setPinnedTime(1000);
        squareRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Waits 100 ms, then records the refresh time in the shared static field before
                // reloading the tags.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = squareRefresh.getLastRefreshTime();
                        loadTags();
                    }
                }, 100);
            }
        });
        // Switches the square area between its content, error and no-network states for loadTags.
        squareLoadState = new SimpleEmptyHelper(this, squareRefresh, contentLayout);
    }

    /**
     * Swaps the tab highlight and container visibility; for the attention tab it returns before
     * changing anything when UserManager.checkLogin fails, so the square tab stays shown.
     */
    private void selectTab(int tabType) {
        if (tabType == R.id.header_square) {
            squareTab.setBackgroundResource(R.drawable.circles_white_radius_left_style);
            squareTab.setTextColor(Color.parseColor("#38ADFF"));
            attentionTab.setBackgroundColor(0);
            attentionTab.setTextColor(Color.parseColor("#FFFFFF"));
            squareContainer.setVisibility(View.VISIBLE);
            attentionContainer.setVisibility(View.GONE);
        } else if (tabType == R.id.header_attention) {
            if (!UserManager.checkLogin(this)) {
                return;
            }
            attentionTab.setBackgroundResource(R.drawable.circles_white_radius_right_style);
            attentionTab.setTextColor(Color.parseColor("#38ADFF"));
            squareTab.setBackgroundColor(0);
            squareTab.setTextColor(Color.parseColor("#FFFFFF"));
            squareContainer.setVisibility(View.GONE);
            attentionContainer.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 加载帖子标签
     */
    private void loadTags() {
        // Sends no parameters. On status 200 it shows content and rebuilds the pager; any other
        // status is routed into onError with the server message (or a default), so every failure
        // shows the same error state.
        XRequest.request(this, "uri_tiezi_tag_list", null,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object, Call call, Response response) {
                        int status = object.optInt("status");
                        if (status == XRequest.STATUS_OK) {
                            squareLoadState.showContent();
                            tagList = object.optJSONArray("result");
                            // The pager and indicator are rebuilt inside runOnUiThread so these
                            // view changes happen on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A new adapter is created on every load rather than updated,
                                    // so a reload re-creates the pages from the new tag array.
                                    tagAdapter = new TagPagerAdapter(getPageFragmentManager(), tagList);
                                    viewPager.setAdapter(tagAdapter);
                                    // Must follow setAdapter, because the indicator reads its
                                    // count and titles from tagAdapter.
                                    initTabIndicator();
                                }
                            });

                        } else {
                            onError(call, response, new Exception(object.optString("message", "请求错误")));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        squareLoadState.showError(getString(R.string.load_fail_try_later));
                    }

                    @Override
                    public void onNoNetwork() {
                        squareLoadState.showNetworkError(getString(R.string.not_network_tips));
                    }
                });
    }

    /***
     * 顶部tab指示器
     */
    private void initTabIndicator() {
        // Builds a new navigator on each call whose title count and texts come from tagAdapter, so
        // it is only valid after tagAdapter has been assigned.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(tagAdapter.getPageTitle(index));
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#38ADFF"));
                titleView.setTextSize(16);
                // Tapping a title moves the pager to that title's index.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#38ADFF"));
                // Radius, height and width are given in dp (2, 3 and 35) and converted to pixels
                // for the current screen.
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Draws the splitter drawable between titles only, inset by 15 dp.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Binds indicator and pager so swiping pages and tapping titles stay in sync.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Configures two refresh views, attentionRefresh with pull-to-refresh only and postRefresh
     * with refresh plus load-more, builds the post list, then loads page 1. A quick second tap on
     * the attention tab calls it again, which re-creates the adapter, listeners and state helper.
     */
    private void initAttentionView() {
        attentionRefresh = (XRefreshView) findViewById(R.id.xrefreshview_empty2);
        attentionRefresh.setPullRefreshEnable(true);
        attentionRefresh.setPullLoadEnable(false);
        attentionRefresh.restoreLastRefreshTime(lastRefreshTime);
        attentionRefresh.setAutoRefresh(false);
        attentionRefresh.setPinnedTime(1000);

        postRefresh = (XRefreshView) findViewById(R.id.xrefreshview2);
        postRefresh.setPullRefreshEnable(true);
        // postRefresh is the only view here with load-more enabled; loadPosts toggles its
        // completion state.
        postRefresh.setPullLoadEnable(true);
        postRefresh.restoreLastRefreshTime(lastRefreshTime);
        postRefresh.setAutoRefresh(false);
        postRefresh.setPinnedTime(1000);
        postRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = postRefresh.getLastRefreshTime();
                        pageNo = 1;
                        loadPosts();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more advances the page before requesting, e.g. after page 1 the
                        // next request sends pageNo=2 with pageSize 20.
                        pageNo++;
                        loadPosts();
                    }
                }, 100);
            }
        });
        // Refreshing the outer attentionRefresh view also restarts from page 1.
        attentionRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = attentionRefresh.getLastRefreshTime();
                        pageNo = 1;
                        loadPosts();
                    }
                }, 100);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        // The adapter is given postList; setData and addData in loadPosts update it.
        postAdapter = new PostListAdapter(this, postList);
        recyclerView.setAdapter(postAdapter);
        // A one-column grid, so posts appear as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        postAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BoxueQuanActivity.this, TieziDetailActivity.class);
                try {
                    JSONObject jsonObject = postAdapter.getItem(position);
                    // Passes the post id under "key_post_id", defaulting to "0"; if the lookup
                    // throws, the detail screen still opens without the extra.
                    intent.putExtra("key_post_id", jsonObject.optString("id", "0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        // Shows the list, or an empty, error or no-network state for page-1 loads.
        postStateHelper = new RefreshEmptyHelper(this, postRefresh, attentionRefresh);

        pageNo = 1;
        loadPosts();
    }


    /**
     * 我关注的人的帖子
     */
    private void loadPosts() {
        // Returns silently when logged out, leaving requested false so onResume can retry later.
        if (!UserManager.isLogin(this)) {
            return;
        }
        requested = true;
        final int requestPage = pageNo;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        XRequest.request(this, "uri_post_attention_list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                int status = object.optInt("status");
                JSONObject result = object.optJSONObject("result");
                List<JSONObject> items = JsonUtils.toList(result.optJSONArray("items"));
                // For page 1 the data is replaced only on status 200; the empty check reads the
                // adapter count, so a failed status keeps any posts already shown.
                // setLoadComplete(false) re-enables load-more after a fresh load.
                if (requestPage == 1) {
                    if (status == XRequest.STATUS_OK) {
                        postAdapter.setData(items);
                    }
                    if (postAdapter.getItemCount() == 0) {
                        postStateHelper.showEmpty("你还没有关注的人,快去关注吧!");
                    } else {
                        postStateHelper.showContent();
                    }
                    postRefresh.setLoadComplete(false);
                } else {
                    if (status == XRequest.STATUS_OK) {
                        postAdapter.addData(items);
                        // A short page means no more data: with pageSize 20, 13 items marks
                        // loading complete, while 20 items just ends this load and allows another.
                        if (items.size() < pageSize) {
                            postRefresh.setLoadComplete(true);
                        } else {
                            postRefresh.stopLoadMore(true);
                        }
                    } else {
                        onError(call, response, new Exception(object.optString("message", "请求错误")));
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A page-1 failure replaces the list with an error state; later pages only stop
                // load-more, keeping the posts already shown.
                if (requestPage == 1) {
                    postStateHelper.showError(getString(R.string.load_fail_try_later));
                } else {
                    if (pageNo == requestPage) {
                        pageNo--;
                    }
                    postRefresh.stopLoadMore(false);
                }
            }

            @Override
            public void onNoNetwork() {
                if (requestPage == 1) {
                    postStateHelper.showNetworkError(getString(R.string.not_network_tips));
                } else {
                    if (pageNo == requestPage) {
                        pageNo--;
                    }
                    postRefresh.stopLoadMore(false);
                }
            }


        });
    }

    /**
     * One listener class serves every header button and dispatches on the clicked view's id.
     */
    class HeaderClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.header_attention:
                case R.id.header_square:
                    selectTab(v.getId());
                    // Each tab stores its last click time in its view tag; a second tap within 500
                    // ms reloads, e.g. taps at 1000 ms and 1300 ms differ by 300 and trigger a
                    // reload of the tags or of the whole attention view.
                    long lastClickTime = 0;
                    if (v.getTag() != null) {
                        lastClickTime = (long)v.getTag();
                    }
                    long currentTime = System.currentTimeMillis();
                    // 500ms 内再次点击则重新加载
                    if (v.getId() == R.id.header_square) {
                        StatisticsUtils.onEvent(BoxueQuanActivity.this, "bxq-gc", "广场");
                        if (currentTime - lastClickTime < 500) {
                            loadTags();
                        }
                    } else if (v.getId() == R.id.header_attention) {
                        StatisticsUtils.onEvent(BoxueQuanActivity.this, "bxq-gz", "关注");
                        if (currentTime - lastClickTime < 500) {
                            initAttentionView();
                        }
                    }
                    // The tag is updated after the check, so each tap compares against the one
                    // before it.
                    v.setTag(System.currentTimeMillis());
                    break;
                case R.id.header_back:
                    BoxueQuanActivity.this.finish();
                    break;
                case R.id.history:
                    // History opens only for a logged-in user; otherwise the login screen opens
                    // instead.
                    if (UserManager.isLogin(BoxueQuanActivity.this)) {
                        startActivity(new Intent(BoxueQuanActivity.this, StudyRecordActivity.class));
                    } else {
                        startActivity(new Intent(BoxueQuanActivity.this, LoginActivity.class));
                    }
                    break;
                case R.id.post_btn:
                    // Ignores the tap when the floating-button helper does not report a click.
                    if (!postBtnHelper.isClick()) {
                        break;
                    }
                    if (UserManager.isLogin(BoxueQuanActivity.this)) {
                        StatisticsUtils.onEvent(BoxueQuanActivity.this, "bxq-ftan_1", "发帖按钮");
                        startActivity(new Intent(BoxueQuanActivity.this, PublishTieziActivity.class));
                    } else {
                        startActivity(new Intent(BoxueQuanActivity.this, LoginActivity.class));
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page statistics, paired with onPageEnd in onPause.
        StatisticsUtils.onPageStart(this, "博学圈页");
        // Loads posts once the user is logged in, if no request has been made yet.
        if (UserManager.isLogin(this) && !requested) {
            loadPosts();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "博学圈页");
    }
}
