/*
 * Shows a post with its comments and replies as one RecyclerView list. dataList holds TieziInfo
 * rows: type 1 is the post header, kept only at index 0; type 2 is a comment; type 3 is a reply,
 * placed right after its comment. onCreate starts the detail and comment requests without waiting
 * between them, and each rebuilds only its own part of dataList, so either may finish first. The
 * adapter reports taps back through ActionListener. Praise taps change dataList at once and send a
 * request whose reply is ignored. A successful return from CommentTieziActivity reloads both
 * parts.
 */
package com.valronex.activity.tiezi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.tiezi.TieziDetialAdapter;
import com.valronex.utils.StatisticsUtils;
import com.valronex.utils.ClickFilter;
import com.valronex.utils.ToastUtils;
import com.valronex.common.bean.tiezi.ParamsCommentInfo;
import com.valronex.common.bean.tiezi.PriseInfo;
import com.valronex.common.bean.tiezi.TieziCommentInfo;
import com.valronex.common.bean.tiezi.TieziDetailInfo;
import com.valronex.common.bean.tiezi.TieziInfo;
import com.valronex.common.bean.tiezi.TieziReplyInfo;
import com.valronex.common.UserManager;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.view.BRRecyclerView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.PraiseAnimator;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帖子详情页
 */
public class TieziDetailActivity extends BaseActivity implements TieziDetialAdapter.ActionListener, BRRecyclerView.RefreshListener {

    /**
     * Intent extra that carries the post id. onCreate reads it into postId, which every request
     * sends.
     */
    public static final String KEY_POST_ID = "key_post_id";
    @BindView(R.id.mBRRecyclerView)
    BRRecyclerView mBRRecyclerView;
    RecyclerView recyclerView;
    @BindView(R.id.layout_prise)
    LinearLayout layoutPrise;
    @BindView(R.id.icon_prise)
    CheckBox iconPrise;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.icon_comment)
    CheckBox iconComment;
    @BindView(R.id.layout_collect)
    LinearLayout layoutCollect;
    @BindView(R.id.icon_collect)
    CheckBox iconCollect;
    @BindView(R.id.bottom_line)
    TextView bottomLine;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;



    private String postId;
    private Gson gson;
    /**
     * Created only by loadDetail(true), which onCreate runs first. Later loadDetail(false)
     * callbacks cancel this already-closed dialog again.
     */
    private Dialog loadingDialog;
    private TieziDetialAdapter detailAdapter;

    /**
     * Never reassigned, only edited in place. The header sits at index 0, followed by each comment
     * and then its replies.
     */
    private List<TieziInfo> dataList = new ArrayList<>();
    /**
     * Loading dialog for follow requests. onDestroy cancels it if it is still showing.
     */
    private Dialog attentionDialog;
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause under the same page name.
        StatisticsUtils.onPageStart(this, "博学圈帖子详情页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(this, "博学圈帖子详情页");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatisticsUtils.onEvent(this, "productlisting_tzxq","返回");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detail);
        ButterKnife.bind(this);
        postId=getIntent().getStringExtra(KEY_POST_ID);

        // Must run before the loads, because their callbacks use gson, mBRRecyclerView and the
        // adapter that initView creates.
        initView();
        loadDetail(true);
        loadComments();
    }

    private void initView() {
        gson=new Gson();
        mBRRecyclerView.setup(true,false,this);
        recyclerView = mBRRecyclerView.getRecyclerView();
        mBRRecyclerView.showContent();
        ((TextView)findViewById(R.id.header_title)).setText("帖子详情");
        findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        // Replaces the reference taken from mBRRecyclerView; the layout manager and adapter are
        // attached to this view.
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The first call creates the adapter over dataList and registers this activity as its
        // listener. Later calls only notify, so every change to dataList must be followed by a
        // call here.
        if (detailAdapter ==null){
            detailAdapter = new TieziDetialAdapter(this,dataList);
            recyclerView.setAdapter(detailAdapter);
            detailAdapter.setListener(this);
        }else{
            detailAdapter.notifyDataSetChanged();
        }
    }


    //底部点赞、评论、收藏按钮的点击回调事件
    @OnClick({R.id.btn_prise, R.id.layout_comment, R.id.layout_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_prise:
                StatisticsUtils.onEvent(this,"bxq-tzxq-dz","点赞");
                togglePraise(view);
                break;
            case R.id.layout_comment:
                StatisticsUtils.onEvent(this,"bxq-tzxq-pl", "评论-按钮");
                openCommentPage();
                break;
            case R.id.layout_collect:
                if (!UserManager.checkLogin(this)) {
                    return;
                }
                break;
        }
    }

    private void openCommentPage() {
        if (!UserManager.checkLogin(this)) {
            return;
        }
        // The post author's id comes from the header row, so nothing opens until the detail has
        // loaded.
        if (!hasDetailHeader()) {
            return;
        }

        TieziInfo info = dataList.get(0);

        Intent intent = new Intent(this, CommentTieziActivity.class);
        // The first argument follows the row being answered: 1 for the post here, 2 for a comment
        // and 3 for a reply in onItemClick.
        intent.putExtra("key_intent_params", new ParamsCommentInfo(1, postId, info.mTiziDetailInfo.userId));
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any request code that returns RESULT_COMMENT_OK
        // triggers a reload.
        if (resultCode == CommentTieziActivity.RESULT_COMMENT_OK) {
            reloadComments();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes dialogs still on screen, because request callbacks may not have run yet.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if (attentionDialog != null && attentionDialog.isShowing()) {
            attentionDialog.cancel();
        }
    }


    private boolean hasDetailHeader() {
        // False for an empty list or when only comment rows have arrived so far.
        return dataList != null && dataList.size() > 0 && dataList.get(0).type == 1;
    }

    private void loadDetail(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
            loadingDialog.show();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("postId", postId);

        XRequest.request(this, "uri_tiezi_detail", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                // Runs at the start of every callback, so the dialog closes whether the load
                // succeeds or fails.
                loadingDialog.cancel();

                if (XRequest.STATUS_OK == result.optInt("status")) {
                    // The whole response is parsed by Gson, and its result field becomes the
                    // header row.
                    TieziDetailInfo tieziDetailInfo = gson.fromJson(result.toString(), TieziDetailInfo.class);
                    if (tieziDetailInfo == null || tieziDetailInfo.result == null) {
                        mBRRecyclerView.showError(getString(R.string.load_fail_try_later));
                        return;
                    }

                    mBRRecyclerView.showContent();

                    // 删除之前加载的详情
                    if (hasDetailHeader()) {
                        dataList.remove(0);
                    }

                    TieziInfo info = new TieziInfo();
                    info.type = 1;
                    info.mTiziDetailInfo = tieziDetailInfo.result;

                    // Inserting at index 0 places the header above any comments that loaded first.
                    dataList.add(0,info);
                    // The bottom praise checkbox follows the post's isPraise, where 1 means
                    // praised.
                    iconPrise.setChecked(info.mTiziDetailInfo.isPraise == 1);
                    refreshAdapter();
                } else {
                    mBRRecyclerView.showError(getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.cancel();
                mBRRecyclerView.showError(getString(R.string.load_fail_try_later));
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                loadingDialog.cancel();
                mBRRecyclerView.showNoNetwork();
            }
        });
    }

    private void loadComments() {

        HashMap<String, String> params = new HashMap<>();
        params.put("postId", postId);
        XRequest.request(this, "uri_tiezi_comment_list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                if (XRequest.STATUS_OK == result.optInt("status")) {
                    // Keeps the header and drops the old comment and reply rows. For example,
                    // [header, c1, r1, c2] becomes [header], and parseComments then appends the
                    // new rows.
                    if (hasDetailHeader()) {
                        TieziInfo headerTieziInfo = dataList.get(0);
                        dataList.clear();
                        dataList.add(0,headerTieziInfo);
                    } else {
                        // With no header yet the whole list is cleared; the detail callback later
                        // inserts the header at index 0.
                        dataList.clear();
                    }

                    parseComments(result);

                } else {
                    // A failed comment load shows the error view even when the detail has loaded.
                    mBRRecyclerView.showError(getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                mBRRecyclerView.showError(getString(R.string.load_fail_try_later));
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                mBRRecyclerView.showNoNetwork();
            }
        });
    }

    private void parseComments(JSONObject result) {
        JSONArray jsResultList = result.optJSONArray("result");
        // An empty or missing list refreshes the adapter before returning, so rows cleared by
        // loadComments leave the screen.
        if (jsResultList == null || jsResultList.length() < 1) {
            refreshAdapter();
            return;
        }
        // 批量处理评论数据列表
        for (int i = 0; i < jsResultList.length(); i++) {
            // Each comment is appended before its replies, which keeps every reply row directly
            // below its comment.
            JSONObject jsComment = jsResultList.optJSONObject(i);

            // 批量处理评论列表下每条评论
            parseCommentItem(jsComment);

            JSONArray replyList = jsComment.optJSONArray("replyList");
            if (replyList == null || replyList.length() < 1) {
                continue;
            }

            for (int r = 0; r < replyList.length(); r++) {
                // 批量处理'评论列表下每条评论'中'回复列表下每条回复'
                parseReplyItem(replyList.optJSONObject(r));
            }
        }

        refreshAdapter();
    }

    private void parseCommentItem(JSONObject jsComment) {
        TieziCommentInfo commentInfo = new TieziCommentInfo();
        TieziInfo tieziInfo = new TieziInfo();
        tieziInfo.type = 2;
        tieziInfo.mTieziCommentInfo = commentInfo;
        dataList.add(tieziInfo);

        // Fields are filled after the row is added; the row holds the same object, so the order
        // does not matter. Missing keys give 0 from optInt and "" from optString.
        commentInfo.id = jsComment.optInt("id");
        commentInfo.postId = jsComment.optInt("postId");
        commentInfo.userId = jsComment.optString("userId");
        commentInfo.username = jsComment.optString("username");
        commentInfo.smallHeadPhoto = jsComment.optString("smallHeadPhoto");
        commentInfo.createTime = jsComment.optString("createTime");
        commentInfo.content = jsComment.optString("content");
        commentInfo.replySum = jsComment.optInt("replySum");
        commentInfo.praiseSum = jsComment.optInt("praiseSum");
        commentInfo.isPraise = jsComment.optInt("isPraise");
        commentInfo.basicId = jsComment.optInt("basicId");
    }

    private void parseReplyItem(JSONObject jsReply) {
        TieziReplyInfo replyInfo = new TieziReplyInfo();
        TieziInfo tieziInfo = new TieziInfo();
        tieziInfo.type = 3;
        tieziInfo.mTieziReplyInfo = replyInfo;
        dataList.add(tieziInfo);

        replyInfo.id = jsReply.optInt("id");
        replyInfo.postId = jsReply.optInt("postId");
        replyInfo.commentId = jsReply.optString("commentId");
        replyInfo.userId = jsReply.optString("userId");
        replyInfo.replyUserId = jsReply.optString("replyUserId");
        replyInfo.content = jsReply.optString("content");
        replyInfo.replySum = jsReply.optInt("replySum");
        replyInfo.praiseSum = jsReply.optInt("praiseSum");

        replyInfo.username = jsReply.optString("username");
        replyInfo.smallHeadPhoto = jsReply.optString("smallHeadPhoto");
        replyInfo.replyUsername = jsReply.optString("replyUsername");
        replyInfo.replySmallHeadPhoto = jsReply.optString("replySmallHeadPhoto");
        replyInfo.createTime = jsReply.optInt("createTime");
    }

    private void reloadComments() {
        // Passes false, so a reload does not show a dialog; this callback cancels the dialog from
        // onCreate again.
        loadDetail(false);
        loadComments();
    }


    @Override
    public void onLoadMore() {
    }

    public void onCommentSuccess() {
        reloadComments();
    }

    // 头部点赞按钮
    private void togglePraise(View view) {
        // Stops and changes nothing if the click filter, login check or network check fails, or if
        // the header has not loaded.
        if (!ClickFilter.isValidClick(view)) {
            return;
        }

        if (!UserManager.checkLogin(this)) {
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this,R.string.not_network_tips);
            return;
        }

        if (!hasDetailHeader()) {
            return;
        }

        TieziInfo info = dataList.get(0);
        TieziDetailInfo detailInfo = info.mTiziDetailInfo;
        // The animation plays only when going from not praised to praised.
        if (detailInfo.isPraise == 0) {
            PraiseAnimator.start(layoutPrise, null);
        }
        JSONObject userJsInfo = UserManager.getUserInfo(this);

        // 设置内存里的更新(isPraise, userList, praiseSum)
        if (detailInfo.isPraise != 0) {
            detailInfo.isPraise = 0;

            // 删除userList头像缓存
            for (int i = 0; detailInfo.userList != null && i < detailInfo.userList.size(); i++) {
                PriseInfo priseInfo = detailInfo.userList.get(i);
                if (userJsInfo.optString("itcast_uuid").equals(priseInfo.userId)) {
                    detailInfo.userList.remove(i);
                    break;
                }
            }
        } else {
            detailInfo.isPraise = 1;
            PriseInfo priseInfo = new PriseInfo();
            priseInfo.userId = userJsInfo.optString("itcast_uuid");
            priseInfo.userName = userJsInfo.optString("username");
            priseInfo.smallHeadPhoto = userJsInfo.optString("head_img");

            if (detailInfo.userList == null) {
                detailInfo.userList = new ArrayList<>();
            }

            // 添加userList头像缓存
            if (detailInfo.userList.size() <5) {
                detailInfo.userList.add(0,priseInfo);
            }
        }

        // Moves praiseSum by one in the direction of the new state, e.g. 10 becomes 11 on praise
        // and 9 on cancel.
        detailInfo.praiseSum = detailInfo.isPraise == 1 ? detailInfo.praiseSum +1 : detailInfo.praiseSum -1;
        detailInfo.praiseSum = detailInfo.praiseSum;

        iconPrise.setChecked(detailInfo.isPraise == 1);

        // 更新ui和发送请求
        refreshAdapter();

        HashMap<String, String> params = new HashMap<>();
        params.put("postId", postId);
        // Sends the new state, "1" for praise and "0" for cancel. There is no callback, so the
        // local change stays whatever the server replies.
        params.put("operate", String.valueOf(detailInfo.isPraise));
        params.put("praisedUserId", detailInfo.userId);
        XRequest.request(this, "uri_tiezi_praise", params, null);
    }

    @Override
    public void onDetailPriseClick(View view) {
        togglePraise(view);
    }

    // '评论列表下每条评论'的点赞按钮
    @Override
    public void onPraiseClick(int position) {
        if (!UserManager.checkLogin(this)) {
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this,R.string.not_network_tips);
            return;
        }

        TieziInfo tieziInfo = dataList.get(position);
        // Only comment rows toggle; taps reported for the header or a reply position are ignored.
        if (tieziInfo.type != 2) {
            return;
        }

        TieziCommentInfo info = tieziInfo.mTieziCommentInfo;

        // 设置内存里的更新(isPraise, praiseSum)
        if (1 == info.isPraise) {
            info.isPraise = 0;
            info.praiseSum--;
        } else {
            info.isPraise = 1;
            info.praiseSum++;
        }

        // 更新ui和发送请求
        refreshAdapter();

        HashMap<String, String> params = new HashMap<>();
        params.put("postId", postId);
        params.put("commentId", String.valueOf(info.id));
        params.put("operate", String.valueOf(info.isPraise));
        params.put("praisedUserId", info.userId);
        XRequest.request(this, "uri_tiezi_comment_prise", params, null);
    }

    @Override
    public void onItemClick(int position) {
        if (!UserManager.checkLogin(this)) {
            return;
        }

        TieziInfo info = dataList.get(position);
        Intent intent = new Intent(this, CommentTieziActivity.class);
        // Comment rows open a level-2 reply with the comment id. Every other row is read as a
        // reply and sends level 3 with its commentId and its own id.
        if (info.type == 2) {
            TieziCommentInfo commentInfo = info.mTieziCommentInfo;
            intent.putExtra("key_intent_params", new ParamsCommentInfo(2, postId, commentInfo.userId,String.valueOf(commentInfo.id)));
        } else {
            TieziReplyInfo replyInfo = info.mTieziReplyInfo;
            intent.putExtra("key_intent_params", new ParamsCommentInfo(3, postId, replyInfo.userId, replyInfo.commentId, String.valueOf(replyInfo.id)));
        }

        startActivityForResult(intent, 200);
    }

    @Override
    public void onCommentClick() {
        StatisticsUtils.onEvent(this,"bxq-tzxq-wzpl", "文字评论-按钮");

        openCommentPage();
    }

    @Override
    public void onFollowChange(final String followerId,final int operate) {
        if (!UserManager.checkLogin(this)) {
            return;
        }

        StatisticsUtils.onEvent(this,"bxq-tzxq-gzan", "关注");
        if (!NetworkUtils.isConnected(this)){
            ToastUtils.show(this,R.string.not_network_tips);
            return;
        }
        attentionDialog = LoadingDialogs.createLoadingDialog(this);
        attentionDialog.show();


        HashMap<String, String> params = new HashMap<>();
        params.put("followerId", followerId);
         // operate is the current follow state, so following (1) sends "0" to unfollow, and any
         // other value sends "1".
         if (operate == 1){
                params.put("operate", "0");
            }else{
                params.put("operate", "1");
            }


        XRequest.request(this, "uri_attention_status", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                attentionDialog.cancel();

                if (XRequest.STATUS_OK == result.optInt("status")) {

                    // The header's isAttention changes only after the server returns STATUS_OK,
                    // and to the opposite of the state passed in.
                    TieziInfo info = dataList.get(0);
                    if (operate == 1){
                        info.mTiziDetailInfo.isAttention =0;
                    }else{
                        info.mTiziDetailInfo.isAttention = 1;
                    }

                    refreshAdapter();

                } else {
                    ToastUtils.show(TieziDetailActivity.this,getString(R.string.operate_fial_try_again));
                }
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                attentionDialog.cancel();
                ToastUtils.show(TieziDetailActivity.this,R.string.not_network_tips);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                attentionDialog.cancel();
                ToastUtils.show(TieziDetailActivity.this,getString(R.string.operate_fial_try_again));
            }

        });


    }

}
