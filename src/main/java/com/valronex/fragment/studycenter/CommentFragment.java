/*
 * Shows the comments of one course as a paged list, with a header that summarises the positive
 * rating and counts, and posts new comments with a star rating. Once the activity exists,
 * initViews sets up the list and fetches the rating summary; whatever that request returns, it
 * then loads comment page 1. Pull-to-refresh resets pageNumber to 1, and load-more raises it
 * before the request; each empty or failed later page lowers it again, so pageNumber always names
 * the last page shown. The comment dialog writes content and starLevel as the user types, and
 * submitComment checks and posts them, then resets them. Each network callback returns early once
 * the fragment is detached.
 */
package com.valronex.fragment.studycenter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valronex.R;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.adapter.CommentAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.comment.CommentInfo;
import com.valronex.common.bean.comment.CommentListResultInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.EmojiUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.BRListView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.CommentDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CommentFragment extends Fragment implements View.OnClickListener, BRListView.RefreshListener {

    private StudyCenterInfo studyCenterInfo;
    private View rootView;
    private ListView listView;
    private BRListView brListView;
    private LinearLayout commentEntry;
    private TextView rateText, totalText;
    private Gson gson;
    /**
     * Page counter sent to the server; starts at 1. Page 1 replaces the list in showComments,
     * while later pages are appended.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private CommentAdapter adapter;
    private List<CommentInfo> comments = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Rating summary shown in the header. Only loadGoodCommentRate sets these, so they stay "0" if
     * that request fails and are not reloaded on refresh.
     */
    private String score = "0";
    private String totalCount = "0";
    private String greatCount = "0";
    /**
     * Dialog input, written by the listener in showCommentDialog and set back to "" and 5 stars by
     * resetCommentInput.
     */
    private String content = "";
    private CommentDialog commentDialog;
    private float starLevel = 5;
    private Dialog loadingDialog;

    public static CommentFragment newInstance(StudyCenterInfo studyCenterInfo) {
        CommentFragment commentFragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("mStudyCenterInf", studyCenterInfo);
        commentFragment.setArguments(args);
        return commentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studyCenterInfo = (StudyCenterInfo) getArguments().getSerializable("mStudyCenterInf");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that createHeaderView can inflate its header rows later.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_professional_course_comment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(rootView);
    }

    @Override
    public void onDestroyView() {
        // Dismisses a still-visible submit progress dialog before the view goes away, so it is not
        // left on screen over a destroyed view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void initViews(View rootView) {
        gson = new Gson();
        brListView = (BRListView) rootView.findViewById(R.id.brListView);
        // Both pull-to-refresh and load-more are on; they call onRefresh and onLoadMore below.
        brListView.setRefreshConfig(true, true, this);
        // createHeaderView runs twice, and each call rebinds commentEntry, rateText and totalText.
        // Those fields therefore end up on the second header, the one added to the inner ListView.
        brListView.addTopView(createHeaderView());
        listView = brListView.getListView();
        listView.addHeaderView(createHeaderView());
        adapter = new CommentAdapter(getContext(), comments);
        listView.setAdapter(adapter);
        loadGoodCommentRate();
    }

    //加载好评率
    private void loadGoodCommentRate() {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", studyCenterInfo.getCourse_id());
        XRequest.post(getContext(), "uri_get_good_comment_rate", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // The summary is copied only when the status is OK, but the first comment page
                // loads in every branch. This keeps the summary ready before showComments writes
                // it into the header.
                if (result.optInt("status") == XRequest.STATUS_OK) {
                    JSONObject rateObj = result.optJSONObject("result");
                    score = rateObj.optString("score");
                    totalCount = rateObj.optString("totalCount");
                    greatCount = rateObj.optString("greatCount");
                }
                loadCommentList(false);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                loadCommentList(false);
            }

            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                loadCommentList(false);
            }
        });
    }

    //关闭正在显示的评论弹框并重置输入
    public void hideCommentDialog(Configuration configuration) {
        if (commentDialog != null && commentDialog.isShowing()) {
            commentDialog.cancel();
            resetCommentInput();
        }
    }

    private View createHeaderView() {
        // Inflated with no parent, so the list supplies the layout params when the header is
        // added.
        View headerView = inflater.inflate(R.layout.layout_comment_header, null, false);
        commentEntry = (LinearLayout) headerView.findViewById(R.id.gotoComment);
        commentEntry.setOnClickListener(this);
        rateText = (TextView) headerView.findViewById(R.id.good_comment_rate);
        totalText = (TextView) headerView.findViewById(R.id.total_num);
        return headerView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.gotoComment) {
            showCommentDialog();
        }
    }

    private void showCommentDialog() {
        // Casts the host to StudycenterDetailsPlayActivity; with no video playing, no dialog
        // opens, since the comment is tied to the current video.
        VideoChild playingVideo = ((StudycenterDetailsPlayActivity) getActivity()).getVideoChild();
        if (playingVideo == null) {
            return;
        }
        commentDialog = DialogHelper.showCommentDialog(getContext(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitComment();
            }
        }, new CommentDialog.Builder.CommentListener() {
            @Override
            public void onCommentChanged(String comment) {
                content = comment;
            }

            @Override
            public void onRatingChanged2(float rating) {
                starLevel = rating;
            }
        });
    }

    /**
     * 重置评论输入内容
     */
    private void resetCommentInput() {
        content = "";
        starLevel = 5;
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // Checks run in order: network, non-blank text after trimming, then no emoji. Each failure
        // shows a toast and keeps the dialog and draft.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), R.string.not_network_tips);
            return;
        }
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showToast(getContext(), getString(R.string.please_input_comment_content));
            return;
        }
        if (EmojiUtils.containsEmoji(content)) {
            ToastUtils.showToast(getContext(), getString(R.string.do_not_has_emoji));
            return;
        }
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(getContext(), "正在提交...");
        loadingDialog.show();
        commentDialog.cancel();
        VideoChild childInfo = ((StudycenterDetailsPlayActivity) getActivity()).getVideoChild();
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", studyCenterInfo.getCourse_id());
        params.put("chapter_id", childInfo.getSectionId());
        params.put("video_id", childInfo.getVideoId());
        // The rating is cut to an int, so 4.5 stars is sent as "4".
        params.put("star_level", String.valueOf((int) starLevel));
        params.put("content", content);
        // The draft is reset on success and on failure alike, so a rejected or failed post loses
        // the typed text.
        XRequest.post(getContext(), "uri_commit_comment", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                resetCommentInput();
                loadingDialog.cancel();
                // Success here is read from the boolean "success" field, not from the "status"
                // code that the list requests check.
                if (result.optBoolean("success")) {
                    ToastUtils.showToast(getContext(), "评论成功");
                    brListView.refresh();
                } else {
                    ToastUtils.showToast(getContext(), "评论失败，请稍后重试！");
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                resetCommentInput();
                loadingDialog.cancel();
                ToastUtils.showToast(getContext(), "评论失败，请稍后重试！");
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                resetCommentInput();
                loadingDialog.cancel();
                ToastUtils.showToast(getContext(), "评论失败，请稍后重试！");
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts over from page 1; showComments clears the old items when that page arrives.
        pageNumber = 1;
        loadCommentList(true);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; loadCommentList lowers it again if the page comes back empty
        // or fails.
        pageNumber += 1;
        loadCommentList(true);
    }

    /**
     * isScrollDown is true for refresh and load-more and false for the first load; it only decides
     * whether later-page toasts show.
     */
    private void loadCommentList(final boolean isScrollDown) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", studyCenterInfo.getCourse_id());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        XRequest.post(getContext(), "uri_get_comment_list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result, Call call, Response response) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                if (XRequest.STATUS_OK == result.optInt("status")) {
                    final CommentListResultInfo info = gson.fromJson(result.toString(),
                            CommentListResultInfo.class);
                    if (info != null && info.result != null && info.result.items != null
                            && !info.result.items.isEmpty()) {
                        // Showing is posted to the UI thread because it touches the adapter and
                        // views.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                brListView.dismissState();
                                showComments(info.result);
                            }
                        });
                    } else {
                        // On page 1 an empty result shows the empty-state message. On a later page
                        // it rolls back: loaded pages 1 and 2, load-more asks for 3, gets nothing
                        // and sets pageNumber back to 2, so the next load-more asks for 3 again.
                        if (1 == pageNumber) {
                            brListView.showStateMessage("暂无评论哟！", R.drawable.icon_no_comment);
                        } else {
                            pageNumber -= 1;
                            if (isScrollDown) {
                                ToastUtils.showToast(getContext(), "没有更多数据了");
                            }
                            brListView.dismissState();
                        }
                    }
                } else if (pageNumber == 1) {
                    brListView.showStateMessage("加载失败，请稍后重试");
                } else {
                    // A later page rolls back pageNumber, the same as the failure paths.
                    if (isScrollDown) {
                        ToastUtils.showToast(getContext(), "加载失败，请稍后重试！");
                    }
                    pageNumber -= 1;
                    brListView.dismissState();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Page 1 shows a state message in the list; a later page rolls back its counter,
                // as in the empty case.
                if (pageNumber == 1) {
                    brListView.showStateMessage("加载失败，请稍后重试");
                } else {
                    if (isScrollDown) {
                        ToastUtils.showToast(getContext(), "加载失败，请稍后重试！");
                    }
                    pageNumber -= 1;
                    brListView.dismissState();
                }
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Handled like a failure: page 1 shows the no-network state, and a later page
                // rolls back pageNumber.
                if (pageNumber == 1) {
                    brListView.showNoNetwork();
                } else {
                    if (isScrollDown) {
                        ToastUtils.showToast(getContext(), getString(R.string.not_network_tips));
                    }
                    pageNumber -= 1;
                    brListView.dismissState();
                }
            }
        });
    }

    private void showComments(CommentListResultInfo resultInfo) {
        // Page 1 replaces the current items, and any later page is appended to them.
        if (1 == pageNumber) {
            comments.clear();
        }
        // The header text is rebuilt from the stored summary strings each time a page arrives.
        rateText.setText("好评" + score);
        totalText.setText("(" + totalCount + "条评论，" + greatCount + "条好评）");
        List<CommentInfo> newComments = resultInfo.items;
        comments.addAll(newComments);
        adapter.notifyDataSetChanged();
    }
}
