/*
 * Feeds a RecyclerView that shows one post page: each TieziInfo in the shared list becomes a
 * post-detail row, a comment row or a reply row, chosen by its type field. getItemViewType maps
 * that type to a view type, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder fills the row through bindDetail (which first calls bindDetailExtras for images
 * and praise avatars), through bindComment, or through inline code for replies. Most taps are
 * passed to the ActionListener set through setListener, and every call to it is guarded by a null
 * check; reporting, the praise list and the unfollow confirmation are started by the adapter
 * itself. Some rows depend on the whole list: the comment divider reads the next item, and the
 * empty-comments notice reads the list size.
 */
package com.valronex.adapter.tiezi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.activity.tiezi.PraiseListActivity;
import com.valronex.activity.tiezi.ReportActivity;
import com.valronex.utils.ClickFilter;
import com.valronex.utils.DialogUtils;
import com.valronex.utils.JsonUtils;
import com.valronex.utils.StatisticsUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.ccvedio.utils.NetworkUtils;
import com.valronex.common.UserManager;
import com.valronex.common.listener.OnAvatarClickListener;
import com.valronex.common.listener.OnItemClickListener;
import com.valronex.common.bean.tiezi.PriseInfo;
import com.valronex.common.bean.tiezi.ReportInfo;
import com.valronex.common.bean.tiezi.TieziCommentInfo;
import com.valronex.common.bean.tiezi.TieziDetailInfo;
import com.valronex.common.bean.tiezi.TieziInfo;
import com.valronex.common.bean.tiezi.TieziReplyInfo;
import com.valronex.view.AvatarListView;
import com.valronex.view.EmptyViewCommon;
import com.valronex.view.ImageGridView;
import com.valronex.view.PraiseAnimator;
import com.valronex.view.RoundImageView;
import com.valronex.view.preview.ImagePreviewDialog;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*******************************************************************************
 * 帖子详情adapter
 ******************************************************************************/
public class TieziDetialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receiver for row actions; public, and also settable through setListener. Every callback site
     * checks it for null, so with no listener those taps do nothing.
     */
    public ActionListener listener;
    /**
     * The caller's list itself, not a copy; its order is the display order, and bindComment and
     * bindDetail also read its size and neighbouring items.
     */
    private List<TieziInfo> items;
    private Context context;

    /**
     * View-type ids returned by getItemViewType; they are distinct from the data codes 1, 2 and
     * others stored in TieziInfo.type.
     */
    private static final int TYPE_DETAIL = 0;// 帖子详情类型
    private static final int TYPE_COMMENT = 1;// 帖子评论类型
    private static final int TYPE_REPLY = 2;// 帖子回复类型

    /**
     * Keeps both references; a null list is allowed and shows no rows.
     */
    public TieziDetialAdapter(Context context, List<TieziInfo> list) {
        this.items = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView then asks for no view types or bindings.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Data type 1 gives the detail row and 2 a comment row; every other value, not only 3,
        // falls through to a reply row. For example, type 3 or 0 both yield TYPE_REPLY, and the
        // reply branch of onBindViewHolder then reads mTieziReplyInfo.
        TieziInfo info = items.get(position);
        if (1 == info.type) {
            return TYPE_DETAIL;
        } else if (2 == info.type) {
            return TYPE_COMMENT;
        } else {
            return TYPE_REPLY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent without attaching, so the row gets the parent's layout params
        // while RecyclerView adds it itself.
        if (viewType == TYPE_DETAIL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tiezi_detail_part, parent, false);
            return new ViewHolderDetail(view);
        } else if (TYPE_COMMENT == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tiezi_comment_part, parent, false);
            return new ViewHolderComment(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tiezi_reply_part, parent, false);
            return new ViewHolderReply(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class rather than the view type; the two agree because
        // onCreateViewHolder creates exactly one holder class per view type.
        if (holder instanceof ViewHolderDetail) {
            final ViewHolderDetail holder_detail = (ViewHolderDetail) holder;
            bindDetail(items.get(position), holder_detail);
        } else if (holder instanceof ViewHolderComment) {
            final ViewHolderComment holder_comment = (ViewHolderComment) holder;
            bindComment(items.get(position), holder_comment, position);
        } else if (holder instanceof ViewHolderReply) {
            final ViewHolderReply holder_reply = (ViewHolderReply) holder;
            // Reply rows are bound inline: username, replyUsername and content are joined into one
            // line, e.g. "Ann", "Bo" and "hi" give "Ann 回复 Bo：hi".
            final TieziReplyInfo mTieziReplyInfo = items.get(position).mTieziReplyInfo;
            SpannableStringBuilder spBuilder;
            spBuilder = new SpannableStringBuilder(mTieziReplyInfo.username + " 回复 " + mTieziReplyInfo.replyUsername + "：" + mTieziReplyInfo.content);
            //设置颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.main_color));
            // Only the replying user's name is coloured: the span runs from 0 to
            // username.length(), 3 characters for "Ann". username must be non-null, since its
            // length is taken here.
            spBuilder.setSpan(foregroundColorSpan, 0, mTieziReplyInfo.username.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder_reply.commentContent.setText(spBuilder);
            // The click reports the position captured at bind time, not a freshly computed adapter
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * 绑定评论
     *
     * @param mTieziInfo
     * @param holder_comment
     * @param position
     */
    private void bindComment(TieziInfo mTieziInfo, final ViewHolderComment holder_comment, final int position) {
        // Comment rows need mTieziCommentInfo to be set; unlike bindDetail, there is no null check
        // here.
        final TieziCommentInfo tieziCommentInfo = mTieziInfo.mTieziCommentInfo;
        // Loads the avatar as a bitmap and shows default_avatar while it loads.
        Glide.with(context).asBitmap().load(tieziCommentInfo.smallHeadPhoto).placeholder(R.mipmap.default_avatar).into(holder_comment.commentUserAvatar);
        // Appending "" turns a null field into the text "null" rather than throwing.
        holder_comment.comment_userName.setText(tieziCommentInfo.username + "");
        holder_comment.comment_time.setText(tieziCommentInfo.createTime + "");
        // Negative praise counts are clamped to 0 and written back into the shared data object, so
        // later binds and listeners see 0 as well.
        if (tieziCommentInfo.praiseSum < 0) {
            tieziCommentInfo.praiseSum = 0;
        }
        holder_comment.commentPriseCount.setText(tieziCommentInfo.praiseSum + "");
        holder_comment.commentReplycount.setText(tieziCommentInfo.replySum + "");
        holder_comment.commentContent.setText(tieziCommentInfo.content + "");
        // The praise checkbox reflects isPraise == 1; any other value shows it unchecked.
        holder_comment.icon_prise.setChecked(tieziCommentInfo.isPraise == 1);

        // The comment is stored as the view's tag and read back on click, so the report uses the
        // item most recently bound to this recycled view.
        holder_comment.icon_complaint.setTag(tieziCommentInfo);
        holder_comment.icon_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin acts as a gate: a false result ends the tap without opening the
                // report screen.
                if (!UserManager.checkLogin(context))
                    return;
                TieziCommentInfo tag = (TieziCommentInfo) v.getTag();
                Intent intent = new Intent(context, ReportActivity.class);
                ReportInfo mReportInfo = new ReportInfo();
                // Numeric ids are sent as strings; type "comment" sets this apart from the "post"
                // report built in bindDetail.
                mReportInfo.setPostId(String.valueOf(tag.postId));//帖子id
                mReportInfo.setCommentId(String.valueOf(tag.id));//评论id
                mReportInfo.setBasicId(String.valueOf(tag.basicId));
                mReportInfo.setType("comment");//举报类型
                mReportInfo.setReportUserId(tag.userId);//被举报者用户id
                mReportInfo.setReportUserName(tag.username);//被举报者用户名
                mReportInfo.setReportUserAvatar(tag.smallHeadPhoto);//被举报者用户头像

                intent.putExtra("reportInfo", mReportInfo);
                context.startActivity(intent);
            }
        });
        // The position goes through the tag, so a recycled view reports the position from its
        // latest bind.
        holder_comment.layout_comment.setTag(position);
        holder_comment.layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        });
        holder_comment.layout_prise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: network, then login, then ClickFilter. Only a tap that
                // passes all three flips the checkbox or reaches the listener.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.show(context, R.string.not_network_tips);
                    return;
                }
                if (!UserManager.checkLogin(context)) {
                    return;
                }
                // ClickFilter decides whether this tap on v counts; a rejected tap leaves the
                // checkbox untouched.
                if (!ClickFilter.isClickable(v))
                    return;
                // The checkbox flips at once, but isPraise is not changed here; the data stays as
                // it was until the listener acts.
                holder_comment.icon_prise.setChecked(!holder_comment.icon_prise.isChecked());
                // Praising (isPraise 0) plays PraiseAnimator first and calls onPraiseClick only
                // when the animation ends; any other value calls it at once.
                if (tieziCommentInfo.isPraise == 0) {// 未点赞
                    PraiseAnimator.play(v, new PraiseAnimator.AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            if (listener != null) {
                                listener.onPraiseClick(position);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        listener.onPraiseClick(position);
                    }
                }
            }
        });
        // The divider shows only when the next row is a reply (type 3). With 4 items, position 3
        // is last and hides it. Position 1 followed by a type-3 item shows it, and followed by a
        // comment hides it.
        if (position >= items.size() - 1) {// 最后一项
            holder_comment.shortLineView.setVisibility(View.GONE);
        } else {
            final TieziInfo nextInfo = items.get(position + 1);
            if (3 == nextInfo.type) {
                holder_comment.shortLineView.setVisibility(View.VISIBLE);
            } else {
                holder_comment.shortLineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定详情
     *
     * @param mTieziInfo
     * @param holder_detail
     */
    private void bindDetail(TieziInfo mTieziInfo, final ViewHolderDetail holder_detail) {
        // A detail row without mTiziDetailInfo is left unbound: none of its views, listeners or
        // extras are set.
        final TieziDetailInfo tiziDetailInfo = mTieziInfo.mTiziDetailInfo;
        if (null == tiziDetailInfo) {
            return;
        }
        holder_detail.empty_comment_view.setEmptyView(R.mipmap.icon_empty_msg, "没有评论数据");
        holder_detail.empty_comment_view.setEmptyViewBackgroudColor(context.getResources().getColor(R.color.page_background_color));
        // A list holding only the detail row has no comments, so the empty notice is shown; any
        // second item hides it.
        if (items.size() == 1) {
            holder_detail.empty_comment_view_layout.setVisibility(View.VISIBLE);
        } else {
            holder_detail.empty_comment_view_layout.setVisibility(View.GONE);
        }
        // The image grid and praise avatars are filled before the text fields.
        bindDetailExtras(tiziDetailInfo, mTieziInfo, holder_detail);
        Glide.with(context).asBitmap().load(tiziDetailInfo.smallHeadPhoto).placeholder(R.mipmap.default_avatar).into(holder_detail.userAvatar);
        holder_detail.publish_userName.setText(tiziDetailInfo.userName + "");
        holder_detail.publish_time.setText(tiziDetailInfo.createTime + "");
        holder_detail.lookNum.setText(tiziDetailInfo.browseSum + "");
        // A count of 0 or less shows "1个赞" if the user has praised and "0个赞" otherwise. For
        // example, praiseSum -1 with isPraise 1 shows 1, while praiseSum 5 shows 5 whatever
        // isPraise is.
        if (tiziDetailInfo.praiseSum <= 0) {
            if (tiziDetailInfo.isPraise == 1) {
                holder_detail.prise_count.setText("1个赞");
            } else {
                holder_detail.prise_count.setText("0个赞");
            }
        } else {
            holder_detail.prise_count.setText(tiziDetailInfo.praiseSum + "个赞");
        }
        holder_detail.detailPraiseBtn.setImageResource(tiziDetailInfo.isPraise == 1 ?
                R.drawable.icon_prise_select : R.drawable.icon_prise);
        // Any isAttention value other than 1 shows the not-following image.
        if (tiziDetailInfo.isAttention == 1) {
            holder_detail.attentionBtn.setBackgroundResource(R.mipmap.attention_yes);
        } else {
            holder_detail.attentionBtn.setBackgroundResource(R.mipmap.attention_no);
        }
        // Visibility is set only for a logged-in user; when logged out, the button keeps whatever
        // visibility it had from an earlier bind.
        if (UserManager.isLogin(context)) {
            JSONObject jsonObject = UserManager.getUserInfo(context);
            // The button is hidden when the itcast_uuid entry of the stored user info equals the
            // author's userId.
            if (jsonObject.optString("itcast_uuid").equals(tiziDetailInfo.userId)) {
                holder_detail.attentionBtn.setVisibility(View.GONE);
            } else {
                holder_detail.attentionBtn.setVisibility(View.VISIBLE);
            }
        }
        holder_detail.commentCount.setText("评论：" + tiziDetailInfo.commentSum);
        // A null or empty location hides the position view and clears its text.
        if (TextUtils.isEmpty(tiziDetailInfo.location)) {
            holder_detail.position.setText("");
            holder_detail.position.setVisibility(View.GONE);
        } else {
            holder_detail.position.setText(tiziDetailInfo.location + "");
            holder_detail.position.setVisibility(View.VISIBLE);
        }
        SpannableStringBuilder spBuilder;
        // The topic is wrapped in # and placed before the content, and the span colours the topic
        // including both # marks: for topicName "news" that is characters 0 to 6. topicName must
        // be non-null, because its length is used.
        spBuilder = new SpannableStringBuilder("#" + tiziDetailInfo.topicName + "#" + tiziDetailInfo.content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_color));
        spBuilder.setSpan(foregroundColorSpan, 0, tiziDetailInfo.topicName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder_detail.describeView.setText(spBuilder);
        // The reminded-people view is always hidden here.
        holder_detail.remindPersion.setVisibility(View.GONE);// 提醒的人员

        // Post praise is handled by the listener, which receives the tapped button view.
        holder_detail.detailPraiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailPriseClick(v);
                }
            }
        });
        holder_detail.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick();
                }
            }
        });
        /******
         * 查看点赞的用户列表
         */
        holder_detail.morePraiseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event, then opens the praise list for this post's id.
                StatisticsUtils.onEvent(context, "bxq-tzxq-dzr", "点赞的人-按钮");
                Intent intent = new Intent(context, PraiseListActivity.class);
                intent.putExtra("postId", tiziDetailInfo.id);
                context.startActivity(intent);
            }
        });

        // Reporting a post needs login, like reporting a comment, but carries no comment id and
        // uses the type "post".
        holder_detail.reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.checkLogin(context))
                    return;
                Intent intent = new Intent(context, ReportActivity.class);
                ReportInfo mReportInfo = new ReportInfo();
                mReportInfo.setPostId(String.valueOf(tiziDetailInfo.id));//帖子id
                mReportInfo.setBasicId(String.valueOf(tiziDetailInfo.basicId));
                mReportInfo.setType("post");//举报类型
                mReportInfo.setReportUserId(tiziDetailInfo.userId);//被举报者用户id
                mReportInfo.setReportUserName(tiziDetailInfo.userName);//被举报者用户名
                mReportInfo.setReportUserAvatar(tiziDetailInfo.smallHeadPhoto);//被举报者用户头像

                intent.putExtra("reportInfo", mReportInfo);
                context.startActivity(intent);
            }
        });
        // Following goes straight to the listener; unfollowing (isAttention 1) first asks for
        // confirmation through showCancelFollowDialog. Both paths pass the current isAttention
        // unchanged.
        holder_detail.attentionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tiziDetailInfo.isAttention == 1) {
                    showCancelFollowDialog(tiziDetailInfo.userId,
                            tiziDetailInfo.isAttention);
                } else {
                    if (listener != null) {
                        listener.onFollowChange(tiziDetailInfo.userId,
                                tiziDetailInfo.isAttention);
                    }
                }
            }
        });
    }

    /**
     * Shows a confirm dialog with two handlers: the first closes the dialog and calls
     * onFollowChange with the given values, and the second only closes it.
     */
    private void showCancelFollowDialog(final String userId, final int isAttention) {
        DialogUtils.showConfirmDialog(context, "不想失去你，确定取消关注？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (listener != null) {
                    listener.onFollowChange(userId, isAttention);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
    }

    /***
     * 绑定其他数据
     *
     * @param tiziDetailInfo
     * @param mTieziInfo
     * @param holder_detail
     */
    private void bindDetailExtras(final TieziDetailInfo tiziDetailInfo, final TieziInfo mTieziInfo, final ViewHolderDetail holder_detail) {
        // 帖子九宫格图片
        if (null != tiziDetailInfo.imgPathList && tiziDetailInfo.imgPathList.size() > 0) {
            // The grid shows only for a non-empty imgPathList. The paths are copied in order into
            // a JSONArray for ImageGridView, which is built with gridLayoutParent.
            holder_detail.gridLayoutParent.setVisibility(View.VISIBLE);
            JSONArray array = new JSONArray();
            for (int i = 0; i < tiziDetailInfo.imgPathList.size(); i++) {
                array.put(tiziDetailInfo.imgPathList.get(i));
            }
            final ImageGridView gridView = new ImageGridView(context, array,
                    holder_detail.gridLayoutParent);
            // Tapping an image opens a preview of all grid images, starting at the tapped index.
            // Any exception while converting or showing is caught and printed, so that tap then
            // does nothing.
            gridView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {
                    try {
                        List<String> urlList = JsonUtils.toStringList(gridView.getImageArray());
                        new ImagePreviewDialog(context, urlList, pos).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            holder_detail.gridLayoutParent.setVisibility(View.GONE);
        }
        // 获得点赞的头像列表
        JSONArray array = new JSONArray();
        // Each praising user becomes a JSONObject with smallHeadPhoto and userId; an exception
        // while filling it is ignored, and the object is added anyway.
        if (null != tiziDetailInfo.userList && tiziDetailInfo.userList.size() > 0) {
            for (int i = 0; i < tiziDetailInfo.userList.size(); i++) {
                JSONObject obj = new JSONObject();
                PriseInfo priseInfo = tiziDetailInfo.userList.get(i);
                try {
                    obj.put("smallHeadPhoto", priseInfo.smallHeadPhoto);
                    obj.put("userId", priseInfo.userId);
                } catch (Exception e) {
                }
                array.put(obj);
            }
            // AvatarListView receives the collected array together with hlistAvatarParent.
            AvatarListView avatarListView = new AvatarListView(context, array, holder_detail.hlistAvatarParent);
            avatarListView.setOnAvatarClickListener(new OnAvatarClickListener() {
                @Override
                public void onAvatarClick(View v, JSONObject json) {
                }
            });
            // The avatar row and the more-praise button appear together, only when userList is
            // non-empty.
            holder_detail.morePraiseView.setVisibility(View.VISIBLE);
            holder_detail.hlistAvatarParent.setVisibility(View.VISIBLE);
        } else {
            holder_detail.morePraiseView.setVisibility(View.GONE);
            holder_detail.hlistAvatarParent.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any previous listener; rows that are already bound use the new one, because their
     * handlers read the field when they run.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Actions the adapter passes on; for these, it does not update the list or the praise and
     * follow flags itself.
     */
    public interface ActionListener {
        void onItemClick(int position);// 评论的item点击事件

        void onFollowChange(String userId, int isAttention);//关注/取消关注事件

        void onCommentClick();// 评论帖子事件

        void onDetailPriseClick(View view);

        /**
         * position is the comment's index in the adapter's list.
         */
        void onPraiseClick(int position); // 点赞评论
    }

    /**
     * Holds only the text view for a reply line.
     */
    public class ViewHolderReply extends RecyclerView.ViewHolder {
        @BindView(R.id.commentContent)
        TextView commentContent;

        public ViewHolderReply(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView; this throws if any bound id is missing
            // from the layout.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 帖子评论ViewHolder
     */
    public class ViewHolderComment extends RecyclerView.ViewHolder {
        /**
         * Fields are package-private so the binding class can assign them directly.
         */
        @BindView(R.id.comment_user_avatar)
        RoundImageView commentUserAvatar;
        @BindView(R.id.comment_userName)
        TextView comment_userName;
        @BindView(R.id.comment_time)
        TextView comment_time;
        @BindView(R.id.icon_complaint)
        ImageView icon_complaint;
        @BindView(R.id.layout_comment)
        LinearLayout layout_comment;
        @BindView(R.id.icon_comment)
        CheckBox icon_comment;
        @BindView(R.id.commentPriseCount)
        TextView commentPriseCount;
        @BindView(R.id.layout_prise)
        LinearLayout layout_prise;
        @BindView(R.id.icon_prise)
        CheckBox icon_prise;
        @BindView(R.id.commentReplycount)
        TextView commentReplycount;
        @BindView(R.id.commentContent)
        TextView commentContent;
        /**
         * Divider shown only when a reply follows this comment.
         */
        @BindView(R.id.short_line)
        View shortLineView;


        public ViewHolderComment(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 帖子详情ViewHolder
     */
    public class ViewHolderDetail extends RecyclerView.ViewHolder {
        @BindView(R.id.publish_user_avatar)
        RoundImageView userAvatar;
        @BindView(R.id.publish_userName)
        TextView publish_userName;
        @BindView(R.id.publish_time)
        TextView publish_time;
        @BindView(R.id.publish_title)
        TextView publish_title;
        @BindView(R.id.publish_level)
        TextView publish_level;
        /**
         * A TextView used as a button; its background image shows the follow state.
         */
        @BindView(R.id.attentionBtn)
        TextView attentionBtn;
        @BindView(R.id.describeView)
        TextView describeView;
        @BindView(R.id.remindPersion)
        TextView remindPersion;
        @BindView(R.id.gridLayoutParent)
        LinearLayout gridLayoutParent;
        @BindView(R.id.praiseBtn)
        ImageView detailPraiseBtn;
        @BindView(R.id.prise_count)
        TextView prise_count;
        @BindView(R.id.hlistAvatarParent)
        LinearLayout hlistAvatarParent;
        @BindView(R.id.morePraiseView)
        ImageView morePraiseView;
        @BindView(R.id.commentCount)
        TextView commentCount;
        @BindView(R.id.commentBtn)
        LinearLayout commentBtn;
        @BindView(R.id.lookNum)
        TextView lookNum;
        @BindView(R.id.reportBtn)
        ImageView reportBtn;
        @BindView(R.id.position)
        TextView position;
        @BindView(R.id.empty_comment_view)
        EmptyViewCommon empty_comment_view;
        @BindView(R.id.empty_comment_view_layout)
        RelativeLayout empty_comment_view_layout;

        /**
         * Binding happens once per holder; recycling then only rebinds data, not views.
         */
        public ViewHolderDetail(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
