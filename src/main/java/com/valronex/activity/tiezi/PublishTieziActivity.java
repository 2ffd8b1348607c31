/*
 * Runs the screen for writing a post. The user types up to 200 characters, picks pictures and a
 * topic through two selector helpers, can fetch a location, and can choose people to remind before
 * pressing publish. Publishing is a chain of callbacks: a network check, a permission status
 * check, local validation, one upload per picture, then one request with the topic, text,
 * location, comma-joined picture URLs and comma-joined user ids. The static selectedFans map holds
 * the chosen recipients; the reminder screen writes it and this screen copies it into fansList on
 * every resume.
 */
package com.valronex.activity.tiezi;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.adapter.tiezi.FansGridAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.common.bean.tiezi.PublishTieziPicInfo;
import com.valronex.common.bean.tiezi.TieziTagInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.ImageUploader;
import com.valronex.common.request.PermissionChecker;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.DialogUtils;
import com.valronex.utils.EmojiUtil;
import com.valronex.utils.Logger;
import com.valronex.utils.StatisticsUtils;
import com.valronex.utils.StringUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.location.LocationCallback;
import com.valronex.utils.location.LocationInfo;
import com.valronex.utils.location.LocationManager;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.selector.PicSelector;
import com.valronex.view.selector.TopicSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 发布帖子界面
 */
public class PublishTieziActivity extends TieziBaseActivity implements View.OnClickListener {
    /** 文本框 */
    private EditText contentEdit;
    /** 位置 */
    private TextView positionView;
    /** 显示剩余可输入个数的 */
    private TextView countView;
    /** 提醒列表 */
    private List<FansInfo> fansList = new ArrayList<FansInfo>();
    /** 图片选择器 */
    private PicSelector picSelector;
    /** 话题选择器 */
    private TopicSelector topicSelector;
    /** 输入法管理器 */
    private InputMethodManager inputMethodManager;
    /** 已选中的提醒好友 */
    public static Map<String, FansInfo> selectedFans = new LinkedHashMap<>();
    /** 提醒列表适配器 */
    private FansGridAdapter fansAdapter;
   /** 存放图片的gridview */
    private GridView picGrid;
   /** 定位地址 */
    private String location=null;
   /** 显示粉丝列表的grideview */
    private GridView remindGrid;
   /** 加载进度 */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_tiezi);
        // Keeps the soft keyboard hidden when the screen first opens, even though the content
        // field can take focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews must run first because PicSelector is built around picGrid, which is only
        // assigned inside initViews.
        initViews();
        picSelector = new PicSelector(this, picGrid);
        LinearLayout layout = (LinearLayout) this.findViewById(R.id.parentView1);
        topicSelector = new TopicSelector(this, layout);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText(R.string.publish_tiezi);
        TextView editButton = (TextView) findViewById(R.id.edit_btn);
        editButton.setText(R.string.publish);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);
        findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        contentEdit = (EditText) findViewById(R.id.tiezi_content);
        countView = (TextView) findViewById(R.id.text_count);
        LinearLayout positionLayout = (LinearLayout) findViewById(R.id.position_layout);
        positionLayout.setOnClickListener(this);
        positionView = (TextView) findViewById(R.id.position_info);
        findViewById(R.id.remindLayout).setOnClickListener(this);
        remindGrid = (GridView) findViewById(R.id.remindView);
        picGrid = (GridView) findViewById(R.id.gridview);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Caps the content at 200 characters and shows how many are used.
        contentEdit.addTextChangedListener(new TextWatcher() {
            private final int maxLength = 200;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged runs after this callback and overwrites this remaining count
                // with the used/200 form, so the used/200 text is what stays on screen.
                countView.setText(String.valueOf(maxLength - s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countView.setText(contentEdit.getText().toString().length() + "/200");
                if (contentEdit.getText().toString().length() > maxLength) {
                    DialogUtils.showTip(getApplicationContext(), "你输入的字数已经超过了限制！");
                    // Deletes everything from index 200 onward. For example, pasting up to 215
                    // characters removes the range 200 to 215 and leaves 200. The delete fires the
                    // watcher again, and that pass finds the length within the limit.
                    s.delete(maxLength, contentEdit.getText().toString().length());
                }
            }
        });
        // Tapping any avatar in the reminder grid opens the same selection screen as the remind
        // row.
        remindGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtils.onEvent(PublishTieziActivity.this, "bxq-ftan", "提醒谁看-按钮");
                Intent intent = new Intent(PublishTieziActivity.this, RemindPersionActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // Uses the content field's window token, so the keyboard opened for that field is the one
        // dismissed.
        inputMethodManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.edit_btn:
                submitPost();
                break;
            case R.id.position_layout:
                startLocating();
                break;
            case R.id.remindLayout:
                intent = new Intent(this, RemindPersionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtils.onPageStart(PublishTieziActivity.this, "博学圈发帖页面");
        // Rebuilds the grid on each resume so that choices confirmed in RemindPersionActivity,
        // which writes selectedFans before finishing, appear on return.
        refreshFansGrid();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtils.onPageEnd(PublishTieziActivity.this, "博学圈发帖页面");
    }

    /**
     * 刷新接收人GridView
     */
    private void refreshFansGrid() {
        // Copies selectedFans into fansList in insertion order, since it is a LinkedHashMap. The
        // grid adapter and publishTiezi both read fansList.
        fansList.clear();
        fansList.addAll(selectedFans.values());
        ViewGroup.LayoutParams layoutParams = remindGrid.getLayoutParams();
        // Sizes the grid at 24dp per avatar. Up to five fit in one row as wide as the count, so
        // three fans give 72dp by 24dp with three columns, and zero fans still get a single 24dp
        // column. Six or more use two rows of five at 120dp by 48dp, which covers the ten the
        // reminder screen allows.
        if (fansList.size() <= 5) { //一行显示
            layoutParams.height = DensityUtils.dp2px(this, 24);
            if (fansList.size() <= 1) { //1个列
                layoutParams.width = DensityUtils.dp2px(this, 24);
                remindGrid.setNumColumns(1);
            } else {
                if (fansList.size() == 2) { //2个列
                    layoutParams.width = DensityUtils.dp2px(this, 24) * 2;
                    remindGrid.setNumColumns(2);
                } else if (fansList.size() == 3) { //3个列
                    layoutParams.width = DensityUtils.dp2px(this, 24) * 3;
                    remindGrid.setNumColumns(3);
                } else if (fansList.size() == 4) { //4个列
                    layoutParams.width = DensityUtils.dp2px(this, 24) * 4;
                    remindGrid.setNumColumns(4);
                } else { //5个列
                    layoutParams.width = DensityUtils.dp2px(this, 24) * 5;
                    remindGrid.setNumColumns(5);
                }
            }
        } else { //两行显示
            layoutParams.height = DensityUtils.dp2px(this, 48);
            layoutParams.width = DensityUtils.dp2px(this, 24) * 5;
            remindGrid.setNumColumns(5);
        }
        remindGrid.setLayoutParams(layoutParams);//调节后的布局参数，添加到gridview中
        // The adapter is created once around fansList and is only notified after that, so fansList
        // must be changed in place and never replaced.
        if (fansAdapter == null) {
            fansAdapter = new FansGridAdapter(this, fansList);
            remindGrid.setAdapter(fansAdapter);
        } else {
            fansAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {
        // Shows a placeholder until one of the location callbacks replaces it.
        positionView.setText("定位中...");
        LocationManager.getInstance().requestLocation(this, new LocationCallback() {
            @Override
            public void onLocated(LocationInfo info) {
                positionView.setText(info.address);
                // The label shows only the address. The value sent on publish has the prefix put
                // in front unless the two are equal, e.g. prefix "A" and address "B" give "AB".
                if (info.prefix.equals(info.address)) {
                    location= info.address;
                } else {
                    location= info.prefix+ info.address;
                }
            }

            @Override
            public void onLocateFailed() {
                positionView.setText("定位失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the static map here keeps one post's recipients from carrying over into the
        // next opening of this screen.
        selectedFans.clear();//销毁的时候，清空集合内存
        picSelector.release();
        // Cancels the dialog if it is still up, so it is not left on a window that is going away.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
        super.onDestroy();
    }

    /** 已结束上传的图片个数 */
    private int uploadedCount = 0;
    /** 总共需要上传的图片数 */
    private int uploadTotal = 0;
    /**
     * 用户状态码
     */
    private int statusCode = 200;

    /**
     * 发布帖子
     */
    private void submitPost() {
        // Connectivity is checked before the loading dialog exists, so this early return has
        // nothing to cancel.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }
        loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, "发布中...");
        loadingDialog.show();
        // The dialog stays up during the asynchronous check, so each status that blocks the post
        // must cancel it itself.
        PermissionChecker.check(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onResult(int status) {
                statusCode = status;
                if (400 == statusCode) {
                    ToastUtils.show(PublishTieziActivity.this, "您已被加入黑名单");
                    loadingDialog.cancel();
                } else if (401 == statusCode) {
                    ToastUtils.show(PublishTieziActivity.this, "您已被禁言");
                    loadingDialog.cancel();
                } else {
                    StatisticsUtils.onEvent(PublishTieziActivity.this, "bxq-ftfb", "发布按钮");
                    // Any status other than 400 or 401 continues, including the initial 200.
                    uploadPictures();
                }
            }
        });
    }

    /**
     * 上传图片至服务器
     */
    private void uploadPictures() {
        // Validation runs after the permission check, so each rejection must also cancel the
        // dialog opened in submitPost.
        if (StringUtil.isEmpty(contentEdit.getText().toString())) {
            ToastUtils.show(this, "帖子内容不能为空哟！");
            loadingDialog.cancel();
            return;
        }
        if (EmojiUtil.containsEmoji(contentEdit.getText().toString())) {
            ToastUtils.show(this, getString(R.string.do_not_has_emoji));
            loadingDialog.cancel();
            return;
        }
        if (topicSelector.getSelectedTopic() == null) {
            ToastUtils.show(this, "选择一个话题，再发布吧！");
            loadingDialog.cancel();
            return;
        }
        // At least one picture is required. The counters are reset before any upload starts, so a
        // retry after a failed attempt counts from zero.
        List<PublishTieziPicInfo> plist = picSelector.getPictures();
        if (plist != null && plist.size() > 0) {
            uploadedCount = 0;
            uploadTotal = plist.size(); //图片已选，需要上传该张图片
            if (plist != null && plist.size() > 0) {
                // Starts every upload at once. Each callback marks its own picture and reports
                // that it finished, so results can arrive in any order.
                for (final PublishTieziPicInfo pic : plist) {
                    new ImageUploader().upload(this, pic.imgPath, new ImageUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String filePath, String httpPath) {
                            pic.isUploadSuccess = true;
                            pic.httpUrl = httpPath;
                            onPictureUploaded();
                        }

                        @Override
                        public void onFailure(String filePath) {
                            pic.isUploadSuccess = false;
                            onPictureUploaded();
                        }
                    });
                }
            } else {
                onPictureUploaded();
            }
        } else {
            ToastUtils.show(this, "至少上传一张图片哟！");
            loadingDialog.cancel();
        }
    }

    //一张图片上传结束
    private void onPictureUploaded() {
        // Acts only when the count reaches the total. With three pictures, whichever callback
        // arrives third does the check.
        uploadedCount++;
        if (uploadedCount >= uploadTotal) {
            List<PublishTieziPicInfo> list = picSelector.getPictures();
            Logger.d("图片上传结果 = " + list.toString());
            boolean allUploadSuccess = true;
            // Reads the flags set by the callbacks; if any single picture failed, nothing is sent
            // and the whole post fails.
            for (PublishTieziPicInfo info : list) {
                if (!info.isUploadSuccess) {
                    allUploadSuccess = false;
                    break;
                }
            }
            if (allUploadSuccess) {
                //图片全部上传成功，开始请求服务器接口发布帖子
                publishTiezi();
            } else {
                ToastUtils.show(this, "发布失败，请稍后重试！");
                loadingDialog.cancel();
            }
        }
    }

    /**
     * 执行发布操作
     */
    private void publishTiezi() {
        List<PublishTieziPicInfo> list = picSelector.getPictures();
        TieziTagInfo tag = topicSelector.getSelectedTopic();
        // 拼接服务器图片url
        String picUrls = null;
        // Joins the uploaded URLs with commas and drops the trailing one, so two pictures give
        // "u1,u2".
        StringBuilder picList = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (PublishTieziPicInfo pic : list) {
                picList.append(pic.httpUrl + ",");
            }
            picUrls = picList.substring(0, picList.length() - 1);
        }
        // 拼接被提醒人id集合
        String userIds = null;
        StringBuilder tusers = new StringBuilder();
        // Builds the user ids the same way from fansList, which reflects selectedFans as of the
        // last resume.
        if (fansList != null && fansList.size() > 0) {
            for (FansInfo info : fansList) {
                tusers.append(info.userId + ",");
            }
            userIds = tusers.substring(0, tusers.length() - 1);
        }
        // An empty location, picture list or user list is sent as null rather than as an empty
        // string.
        HashMap<String, String> params = new HashMap<>();
        params.put("topicId", tag.id + "");//话题id
        params.put("basicId", "1");
        params.put("content", contentEdit.getText().toString().trim());//帖子内容	String
        params.put("location", TextUtils.isEmpty(location) ? null : location);//地点	String
        params.put("imgPathList", TextUtils.isEmpty(picUrls) ? null : picUrls);//图片地址（逗号隔开）	String
        params.put("userIdList", TextUtils.isEmpty(userIds) ? null : userIds);//@用户id（逗号隔开）	String
        // onSuccess only means a reply arrived; the post counts as published only when the reply's
        // status field equals STATUS_OK.
        XRequest.request(this, "uri_publish_tiezi", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                // 解析服务器返回结果
                int status = json.optInt("status");
                if (XRequest.STATUS_OK == status) {
                    ToastUtils.show(PublishTieziActivity.this, "发布成功");
                    // Finishing closes the screen, and onDestroy then clears selectedFans.
                    onPublishSuccess();
                } else {
                    ToastUtils.show(PublishTieziActivity.this, "发布失败，请稍后重试！");
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                loadingDialog.cancel();
                ToastUtils.show(PublishTieziActivity.this, "发布失败，请稍后重试！");
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                loadingDialog.cancel();
                ToastUtils.show(PublishTieziActivity.this, R.string.not_network_tips);
            }
        });
    }

    /**
     * 发布成功
     */
    private void onPublishSuccess() {
        StatisticsUtils.onEvent(this, "productlisting_bxqft", "返回");
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation instead of closing right away.
        showExitConfirm();
    }

    /**
     * 显示退出弹窗
     */
    private void showExitConfirm() {
        // The first button only closes the dialog. The second logs the same event as a successful
        // post and closes the screen.
        DialogUtils.showConfirmDialog(this, "您还没发布动态，确定不发布了吗？", "再看看", "不发了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface view, int which) {
                view.cancel();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface view, int which) {
                view.cancel();
                StatisticsUtils.onEvent(PublishTieziActivity.this, "productlisting_bxqft", "返回");
                PublishTieziActivity.this.finish();
            }
        });
    }


    /******************************** Permission ********************************/

    @Override
    public void onPermissionGranted(int code, List<String> perms) {
        // When location permission is granted, locating starts again; a denial shows the failure
        // text instead.
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocating();
        }
    }

    @Override
    public void onPermissionDenied(int code, List<String> perms) {
        if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            positionView.setText("定位失败");
        }
    }

    @Override
    public void showMessage(String msg) {
        // Clears the inherited pending photo fields before handing the message to the picture
        // selector.
        pendingPhotoUri=null;
        pendingPhotoPath=null;
        picSelector.showError(msg);
    }
}
