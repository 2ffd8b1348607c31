/*
 * Shows one leave-message ticket passed as the "ticket" parcelable extra. A header holds the
 * submitter's name, phone and email, the subject and body with collapse toggles, and the update
 * time; the ticket's comments and their attachments follow. loadTicket fills the header, starts
 * loadComments and then attaches header and adapter to the list. Comments reload when the reply
 * screen returns RESULT_OK and when a HuanxinEventManager "CommentCreatedEvent" names this ticket;
 * the listener is added in onCreate and removed in onDestroy. Audio attachments play in place and
 * other files open in an external app, each downloaded first when no local copy exists.
 */
package com.valronex.activity.hx;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.huanxin.event.HuanxinEventListener;
import com.valronex.huanxin.event.HuanxinEventManager;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.view.LoadingDialogs;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.domain.CommentEntity;
import com.hyphenate.helpdesk.domain.CommentListResponse;
import com.hyphenate.helpdesk.domain.TicketEntity;
import com.hyphenate.helpdesk.easeui.config.HxConfig;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.ui.AddCommentActivity;
import com.hyphenate.helpdesk.easeui.ui.BaseActivity;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.FileDownloadUtils;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;
import com.hyphenate.helpdesk.easeui.widget.ToastHelper;
import com.hyphenate.helpdesk.util.ISO8601DateFormat;
import com.hyphenate.util.DateUtils;
import com.hyphenate.util.DensityUtil;
import com.hyphenate.util.PathUtil;
import com.wefika.flowlayout.FlowLayout;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 历史留言 列表详情
* */
public class LeaveMsgDetailsActivity extends BaseActivity implements HuanxinEventListener {

    /**
     * Request code for the reply screen; onActivityResult reloads comments only for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_COMMENT = 1;
    private ListView listView;
    private CommentAdapter commentAdapter;
    private TitleBar titleBar;
    private View headerView;
    private ImageView detailExpandIcon, themeExpandIcon;
    private TextView themeView, detailView;
    private Button replyButton;
    private ProgressDialog loadingDialog;
    /**
     * Loading dialog shown while an attachment downloads and cancelled by the download callbacks.
     */
    private Dialog progressDialog;

    /**
     * Synchronized list shared by reference with CommentAdapter; loadComments clears and refills
     * it in place, then notifies the adapter.
     */
    private List<CommentEntity> comments = Collections.synchronizedList(new ArrayList<CommentEntity>());
    private ISO8601DateFormat dateFormat = new ISO8601DateFormat();
    /**
     * Both sections start expanded; the header toggles flip these flags.
     */
    private boolean themeExpanded = true;
    private boolean detailExpanded = true;
    /**
     * Ticket from the intent; its id drives comment loading, replies and event matching.
     */
    private TicketEntity ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_msg_details);
        setTabBar();

        // Views must exist before listeners attach and before loadTicket fills the header and sets
        // the adapter.
        initViews();
        initListeners();
        loadTicket();
        HuanxinEventManager.getInstance().addListener(this);
    }

    private void initViews() {
        progressDialog = LoadingDialogs.createLoadingDialogWithTip(this, "资源加载中...");
        titleBar = $(R.id.title_bar);
        titleBar.setTitle("留言详情");
        listView = $(R.id.listView);
        replyButton = $(R.id.button_reply);
        // Inflated without a parent; loadTicket fills it and adds it as the list header.
        headerView = LayoutInflater.from(this).inflate(R.layout.em_ticket_detail_header, null);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initListeners() {


        titleBar.getLeftLayout().setOnClickListener(view -> onBackClick(view));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CommentEntity comment = (CommentEntity) adapterView.getItemAtPosition(i);
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticket == null) {
                    return;
                }
                Intent intent = new Intent();
                // Passes the ticket id as "ticketId"; the result comes back through onActivityResult
                // with REQUEST_CODE_COMMENT.
                intent.putExtra("ticketId", ticket.getId());
                intent.setClass(LeaveMsgDetailsActivity.this, AddCommentActivity.class);
                startActivityForResult(intent, REQUEST_CODE_COMMENT);
            }
        });
    }

    /**
     * Reads the ticket, fills the header from it, starts loading comments, and finally adds the
     * header and adapter. These last two steps run even without a ticket, giving an empty header
     * over an empty list.
     */
    private void loadTicket() {
        ticket = (TicketEntity) getIntent().getParcelableExtra("ticket");
        if (ticket != null) {
            //获取工单详情
            ChatClient.getInstance().leaveMsgManager().getLeaveMsgDetail(HxConfig.projectId, HxConfig.serviceImNumber, ticket.getId(), new ValueCallBack<String>() {
                @Override
                public void onSuccess(String value) {
                }

                @Override
                public void onError(int error, String errorMsg) {

                }
            });
            String content = ticket.getContent();
            TicketEntity.CreatorBean creator = ticket.getCreator();
            try {

                // Splits the content on "Contact" and takes pieces 1 to 3 as name, phone and
                // email, dropping the first 6, 7 and 7 characters of each. If the content has
                // fewer pieces or any step throws, the exception is caught and the fields set so
                // far keep their new values.
                String[] split = content.split("Contact");
                //设置工单创建人信息
                creator.setName(split[1].substring(6, split[1].length()));
                creator.setPhone(split[2].substring(7, split[2].length()));
                creator.setEmail(split[3].substring(7, split[3].length()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The name is shown only when it is non-empty and not the literal text "null"; phone
            // and email below only need to be non-empty.
            if (creator != null && !TextUtils.isEmpty(creator.getName()) && !creator.getName().equals("null")) {
                //工单提交人
                TextView tvName = headerView.findViewById(R.id.tv_ticket_name);
                tvName.setText(creator.getName());
            }

            if (creator != null) {
                if (!TextUtils.isEmpty(creator.getPhone())) {
                    //提交人电话
                    TextView tvPhone = headerView.findViewById(R.id.tv_ticket_phone);
                    tvPhone.setText(creator.getPhone());
                }

                if (!TextUtils.isEmpty(creator.getEmail())) {
                    //提交人邮箱
                    TextView tvEmail = headerView.findViewById(R.id.tv_ticket_email);
                    tvEmail.setText(creator.getEmail());
                }

            }

            themeExpandIcon = headerView.findViewById(R.id.rightZhankaiIcon1);
            detailExpandIcon = headerView.findViewById(R.id.rightZhankaiIcon2);

            themeView = headerView.findViewById(R.id.tv_ticket_theme);
            themeView.setText(TextUtils.isEmpty(ticket.getSubject()) ? "暂无" : ticket.getSubject());
            // Tapping the theme row hides or shows the subject and swaps the arrow icon, e.g. the
            // first tap hides it and shows icon_shouqi.
            headerView.findViewById(R.id.rightZhankaiIconLy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    themeExpanded = !themeExpanded;
                    themeView.setVisibility(themeExpanded ? View.VISIBLE : View.GONE);
                    themeExpandIcon.setImageResource(themeExpanded ? R.drawable.icon_zhankai : R.drawable.icon_shouqi);
                }
            });

            // Keeps only the text before the first "\nContact Name", so the contact lines parsed
            // above are left out of the detail, e.g. "Need help\nContact Name..." shows "Need
            // help".
            if (content != null && content.contains("\nContact Name")) {
                String[] split = content.split("\nContact Name");
                if (split != null && split.length > 0) {
                    content = split[0];
                }
            }

            detailView = headerView.findViewById(R.id.tv_ticket_detail);
            detailView.setText(TextUtils.isEmpty(content) ? "暂无" : content);

            headerView.findViewById(R.id.rightZhankaiLy2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailExpanded = !detailExpanded;
                    detailView.setVisibility(detailExpanded ? View.VISIBLE : View.GONE);
                    detailExpandIcon.setImageResource(detailExpanded ? R.drawable.icon_zhankai : R.drawable.icon_shouqi);
                }
            });
            // Shows the update time parsed as ISO 8601; on a ParseException the view keeps its
            // layout text.
            TextView timeView = headerView.findViewById(R.id.tv_ticket_date);
            try {
                timeView.setText(DateUtils.getTimestampString(dateFormat.parse(ticket.getUpdated_at())));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            loadComments(ticket.getId());
        }
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects headers added after an adapter is set.
        listView.addHeaderView(headerView);
        //set adapter
        commentAdapter = new CommentAdapter(comments);
        listView.setAdapter(commentAdapter);
    }

    /**
     * Fetches the ticket's comments from the leave-message manager using the configured projectId
     * and serviceImNumber; both callbacks move to the UI thread before touching the list or
     * showing a toast.
     */
    private void loadComments(String id) {
        String imNumber = HxConfig.serviceImNumber;
        String projectId = HxConfig.projectId;
        //获取工单评论
        ChatClient.getInstance().leaveMsgManager().getLeaveMsgComments(projectId, id, imNumber, new ValueCallBack<String>() {

            @Override
            public void onSuccess(String value) {
                onCommentsLoaded(value);
            }

            private void onCommentsLoaded(String json) {

                // Parsing, list edits and notifyDataSetChanged all run inside runOnUiThread, so
                // the adapter never sees the list change on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommentListResponse response = new Gson().fromJson(json, CommentListResponse.class);
                        // A null or empty response leaves the comments already shown in place.
                        if (response == null || response.getSize() == 0) {
                            //do nothing
                        } else {
                            comments.clear();
                            // Replaces the shown comments with the response entities, then orders
                            // them ascending by the natural order of getCreated_at().
                            comments.addAll(response.getEntities());
                            //sort by created date time
                            Collections.sort(comments, new Comparator<CommentEntity>() {
                                @Override
                                public int compare(CommentEntity e1, CommentEntity e2) {
                                    return e1.getCreated_at().compareTo(e2.getCreated_at());
                                }
                            });
                            commentAdapter.notifyDataSetChanged();

                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("errorMsg:" + errorMsg);
                        // On failure only a toast appears; the current list stays.
                        ToastHelper.show(getBaseContext(), "评论加载失败，请稍后重试");
                    }
                });

            }
        }, 0, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COMMENT:
                    // The reply screen returned RESULT_OK, so the comments are fetched again.
                    loadComments(ticket.getId());
                    break;
                default:
                    break;
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the last path component of an attachment name, e.g. "a/b/voice.amr" gives
     * "voice.amr"; null stays null.
     */
    private static String lastPathSegment(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Adapter over the shared comments list. Each row shows the creator, update time, text and a
     * flow of attachment views, and the adapter tracks the one audio view currently animating.
     */
    class CommentAdapter extends BaseAdapter {
        private List<CommentEntity> comments;
        private LayoutInflater inflater;
        /**
         * Own formatter for row timestamps, separate from the activity's.
         */
        private ISO8601DateFormat dateFormat = new ISO8601DateFormat();
        /**
         * Voice icon animating for the current playback; playAudio resets it before starting
         * another.
         */
        private View playingView;

        public CommentAdapter(List<CommentEntity> comments) {
            this.comments = comments;
            this.inflater = LayoutInflater.from(getBaseContext());
        }

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        public CommentEntity getComment(int position) {
            return comments == null ? null : comments.get(position);
        }

        @Override
        public Object getItem(int i) {
            return getComment(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CommentViewHolder holder;
            // View-holder pattern: a new row caches its child views in the tag, and recycled rows
            // reuse them.
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.em_row_item_comment, null);
                holder = new CommentViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.timeView = (TextView) view.findViewById(R.id.timestamp);
                holder.contentView = (TextView) view.findViewById(R.id.content);
                holder.attachmentLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
                view.setTag(holder);
            } else {
                holder = (CommentViewHolder) view.getTag();
            }

            // Any exception while binding, e.g. an unparsable time, is caught and printed, and the
            // row is still returned.
            try {

                final CommentEntity comment = getComment(position);
                holder.nameView.setText(comment.getCreator() == null ? null : comment.getCreator().getName());
                try {
                    holder.timeView.setText(DateUtils.getTimestampString(dateFormat.parse(comment.getUpdated_at())));
                } catch (Exception e) {
                    holder.timeView.setText(null);
                }
                holder.contentView.setText(comment.getContent());
                List<CommentEntity.AttachmentsBean> attachments = comment.getAttachments();
                if (attachments != null && attachments.size() > 0) {
                    holder.attachmentLayout.setVisibility(View.VISIBLE);
                    // Clears attachment views a recycled row may still hold before adding this
                    // comment's.
                    holder.attachmentLayout.removeAllViews();
                    for (CommentEntity.AttachmentsBean attachment : attachments) {
                        final String url = attachment.getUrl();
                        // The local file name joins the URL's MD5 and the name's last segment,
                        // e.g. "<md5>-voice.amr", so the same URL maps to the same cached path.
                        final String fileName = CommonUtils.stringToMD5(attachment.getUrl()) + "-" + lastPathSegment(attachment.getName());
                        final String filePath = PathUtil.getInstance().getFilePath() + File.separator + fileName;
                        final String type = attachment.getType();
                        // Audio attachments get a voice view that plays the cached file or, when
                        // it is absent, downloads it.
                        if (type != null && type.equals("audio")) {
                            View voiceView = inflater.inflate(R.layout.em_comment_audio_view, null);
                            voiceView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        playAudio(view, filePath);
                                    } else {
                                        downloadAttachment(url, fileName, type);
                                    }
                                }
                            });
                            holder.attachmentLayout.addView(voiceView);
                        } else {
                            TextView fileView = (TextView) inflater.inflate(R.layout.em_comment_file_textview, null);
                            fileView.setText(attachment.getName());
                            fileView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        openFile(file);
                                    } else {
                                        downloadAttachment(url, fileName, type);
                                    }
                                }
                            });

                            // Each file chip is 30dp high with 5dp above and below and 10dp to its
                            // right, converted to pixels.
                            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getBaseContext(), 30));
                            lp.topMargin = DensityUtil.dip2px(getBaseContext(), 5);
                            lp.bottomMargin = DensityUtil.dip2px(getBaseContext(), 5);
                            lp.rightMargin = DensityUtil.dip2px(getBaseContext(), 10);
                            holder.attachmentLayout.addView(fileView, lp);
                        }
                    }
                } else {
                    holder.attachmentLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }


        class CommentViewHolder {
            private TextView nameView;
            private TextView timeView;
            private TextView contentView;
            private FlowLayout attachmentLayout;
        }

        /**
         * Returns the previously animating icon to its static frame, then starts the frame
         * animation on this view's recorder icon and plays the file. On completion, the icon held
         * in playingView is reset.
         */
        private void playAudio(View voiceView, String filePath) {
            if (playingView != null) {
                playingView.setBackgroundResource(R.drawable.hd_chatfrom_voice_playing_f3);
                playingView = null;
            }
            playingView = voiceView.findViewById(R.id.id_recorder_anim);
            playingView.setBackgroundResource(R.drawable.hd_voice_from_icon);
            AnimationDrawable drawable = (AnimationDrawable) playingView.getBackground();
            drawable.start();

            MediaManager.playSound(getBaseContext(), filePath, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playingView.setBackgroundResource(R.drawable.hd_chatfrom_voice_playing_f3);
                }
            });
        }

        /**
         * 下载附件
         *
         * @param url
         * @param fileName
         * @param type
         */
        private void downloadAttachment(String url, String fileName, String type) {

            // Shows the loading dialog until a download callback fires. Success only closes it, so
            // the user taps again to play or open the file; failure also toasts the message.
            progressDialog.show();
            FileDownloadUtils fileDownloadUtils = new FileDownloadUtils(LeaveMsgDetailsActivity.this);
            //设置回调
            fileDownloadUtils.setOnHxDownLoadCallback(new FileDownloadUtils.OnHxDownLoadCallback() {
                @Override
                public void onDownloadSuccess() {
                    progressDialog.cancel();
                }

                @Override
                public void onDownloadFail(String info) {
                    progressDialog.cancel();
                    ToastUtils.showNewToast(LeaveMsgDetailsActivity.this, "" + info);
                }
            });
            //开始下载文件
            fileDownloadUtils.startDownLoad(url, fileName, type);
        }

        /**
         * 打开文件
         *
         * @param file
         */

        private void openFile(File file) {
            // Takes the text after the last dot as the type key, e.g. "report.pdf" gives "pdf",
            // while a name without a dot gives the whole name. Any exception from openFileEx shows
            // the no-app toast.
            if (file != null && file.exists()) {
                String fileShortName = "";
                try {
                    String fullName = file.getName();
                    fileShortName = fullName.substring(fullName.lastIndexOf(".") + 1);
                } catch (Exception e) {
                }

                try {

                    CommonUtils.openFileEx(file, CommonUtils.getMap(fileShortName), getBaseContext());
                } catch (Exception e) {
                    ToastHelper.show(getBaseContext(), "未安装能打开此文件的软件");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so the manager no longer calls into this closed
        // screen.
        HuanxinEventManager.getInstance().removeListener(this);
        dismissLoading();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onHuanxinEvent(String event, Object data) {
        // Reacts only to "CommentCreatedEvent" with JSONObject data whose long "id" matches this
        // ticket as a string, e.g. id 12345 matches ticket id "12345"; the comments then reload.
        if (!TextUtils.isEmpty(event) && data != null && data instanceof JSONObject) {
            JSONObject jsonData = (JSONObject) data;
            if (!TextUtils.isEmpty(event) && event.equals("CommentCreatedEvent")) {
                try {
                    long id = jsonData.getLong("id");
                    if (ticket != null && ticket.getId().equals(String.valueOf(id))) {
                        loadComments(ticket.getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
