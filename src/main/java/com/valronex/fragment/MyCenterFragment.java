package com.valronex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.activity.WebActivity;
import com.valronex.activity.contract.MyContractActivity;
import com.valronex.activity.coupon.MyCouponActivity;
import com.valronex.activity.mycenter.MyAnswerActivity;
import com.valronex.activity.mycenter.MyExamActivity;
import com.valronex.activity.mycenter.MyMessageTypeActivity;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.activity.mycenter.SettingsActivity;
import com.valronex.activity.mycenter.StudyRecordActivity;
import com.valronex.activity.mysettings.DebugActivity;
import com.valronex.activity.mysettings.MySettingsActivity;
import com.valronex.activity.note.NoteHomeActivity;
import com.valronex.activity.users.LoginActivity;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.XApplication;
import com.valronex.common.UserManager;
import com.valronex.common.request.XRequest;
import com.valronex.common.callback.JsonCallback;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.ImageLoader;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.flutter.plugins.BxgFlutterChannelPlugin;

import me.panpf.sketch.SketchImageView;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Personal centre tab. It shows the user header and the unread-message badge, and sends each menu
 * item to its own screen.
 */
public class MyCenterFragment extends Fragment {

    @BindView(R.id.user_avatar)
    SketchImageView userAvatarView;

    @BindView(R.id.user_nickname)
    TextView userNicknameView;

    @BindView(R.id.username)
    TextView usernameView;

    @BindView(R.id.my_order)
    LinearLayout myOrderView;

    @BindView(R.id.my_contract)
    LinearLayout myContract;

    @BindView(R.id.my_coupon)
    LinearLayout myCouponView;

    @BindView(R.id.my_exam_item)
    LinearLayout myExamView;

    @BindView(R.id.my_note_item)
    LinearLayout myNoteView;

    @BindView(R.id.my_answer_item)
    LinearLayout myAnswerView;

    @BindView(R.id.study_record_item)
    LinearLayout studyRecordView;

    @BindView(R.id.feedback)
    LinearLayout feedbackView;

    @BindView(R.id.settings)
    LinearLayout settingsView;

    @BindView(R.id.message)
    ImageView messageBtn;

    @BindView(R.id.message_num_top)
    TextView messageNumTopView;

    @BindView(R.id.status_bar_view)
    LinearLayout status_bar_view;

    @BindView(R.id.UserInfoLayout)
    RelativeLayout UserInfoLayout;

    @BindView(R.id.my_answer)
    LinearLayout my_answer;


    @BindView(R.id.debugLy)
    LinearLayout debugLy;

    private MessageCountReceiver messageReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_center, container, false);
        ButterKnife.bind(this, v);
        // Any exception during setup is only printed, so a failure here can leave later listeners
        // unbound without crashing the screen.
        try {
            // Pads the header down by the status bar height so the layout starts below it rather
            // than under it.
            int statusBarHeight = QMUIStatusBarHelper.getStatusbarHeight(getContext());
            status_bar_view.setPadding(0, statusBarHeight, 0, 0);
            // The receiver is registered only once per fragment instance, even when the view is
            // recreated. onDestroy removes it again.
            if (messageReceiver == null) {
                messageReceiver = new MessageCountReceiver();
                getActivity().registerReceiver(messageReceiver, new IntentFilter("valronex.new.message"));
            }
            userAvatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The debug entry is shown only when the build is not a release build.
            debugLy.setVisibility(XApplication.isReleaseBuild()?View.GONE:View.VISIBLE);
            bindClickListeners();
        }catch (Exception e){
            e.printStackTrace();
        }
        return v;
    }

    public static MyCenterFragment newInstance() {
        return new MyCenterFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header and badge update after returning from login or
        // settings.
        try {
            refreshUserInfo();
            requestMessageCount();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // If onCreateView failed before registering, messageReceiver is still null, and
        // unregisterReceiver then throws IllegalArgumentException.
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }


    /**
     * Every view shares the same listener type, which picks its action from the view id.
     */
    private void bindClickListeners() {

        // 跳转 我的订单
        myOrderView.setOnClickListener(new MenuClickListener());

        /**
         * 点击事件 我的合同
         */
        myContract.setOnClickListener(new MenuClickListener());

        // 跳转我的优惠卷
        myCouponView.setOnClickListener(new MenuClickListener());

        // 跳转我的考试
        myExamView.setOnClickListener(new MenuClickListener());

        // 跳转我的笔记
        myNoteView.setOnClickListener(new MenuClickListener());

        // 跳转我的问答
        myAnswerView.setOnClickListener(new MenuClickListener());

        // 跳转学习记录
        studyRecordView.setOnClickListener(new MenuClickListener());

        // 跳转意见反馈
        feedbackView.setOnClickListener(new MenuClickListener());

        // 设置
        settingsView.setOnClickListener(new MenuClickListener());

        // 头部用户头像
        userAvatarView.setOnClickListener(new MenuClickListener());

        messageBtn.setOnClickListener(new MenuClickListener());

        debugLy.setOnClickListener(new MenuClickListener());

        UserInfoLayout.setOnClickListener(new MenuClickListener());

        my_answer.setOnClickListener(new MenuClickListener());

    }


    /**
     * 刷新用户头部信息
     */
    private void refreshUserInfo() {
        if (UserManager.isLoggedIn(getContext())) {
            usernameView.setVisibility(View.VISIBLE);
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                XRequest.request(getContext(), "uri_userinfo", null, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json, Call call, Response response) {
                        // The reply can arrive after the fragment has been detached. Touching its
                        // views or context then would fail, so it returns early.
                        if(getActivity() == null || !isAdded())
                            return;
                        if (json.optBoolean("success")) {
                            // If resultObject is missing while success is true, result is null and
                            // the next line throws.
                            JSONObject result = json.optJSONObject("resultObject");
                            userNicknameView.setText(StringUtils.toDisplayText(result.optString("nickname", "")));
                            usernameView.setText(StringUtils.toDisplayText(result.optString("username", "")));
                            try {
                                // Only realName is written back into the saved user JSON. Nickname
                                // and avatar are shown on screen but not stored again.
                                JSONObject user = UserManager.getUserInfo(getContext());
                                user.put("realName", result.optString("realName", ""));
                                UserManager.saveUserInfo(getContext(), user);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ImageLoader.loadImage(userAvatarView, result.optString("head_img", ""));
                        }
                    }
                });
            } else {
                // With no network the header is filled from the last saved user info instead.
                JSONObject user = UserManager.getUserInfo(getContext());
                userNicknameView.setText(StringUtils.toDisplayText(user.optString("nickname", "")));
                usernameView.setText(StringUtils.toDisplayText(user.optString("username", "")));
                ImageLoader.loadImage(userAvatarView, user.optString("head_img", ""));
            }
        } else {
            // When logged out the header shows the default avatar and the "未登录" label, and the
            // username line is hidden.
            userAvatarView.setImageDrawable(getResources().getDrawable(R.mipmap.default_avatar));
            userNicknameView.setText("未登录");
            usernameView.setVisibility(View.GONE);
        }
    }

    /**
     * The count is not put on screen directly. It goes out as a "valronex.new.message" broadcast,
     * so MessageCountReceiver and any other listener update from one place.
     */
    private void requestMessageCount(){
        XRequest.request(getActivity(), "uri_my_message_count", null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                if(getActivity() == null || !isAdded())
                    return;
                if (json.optBoolean("success", false)) {
                    JSONObject data = json.optJSONObject("resultObject");
                    // If the field is missing the count is 0, which hides the badge.
                    int unReadCount = data.optInt("unReadCount", 0);
                    Intent intent = new Intent("valronex.new.message");
                    intent.putExtra("unReadCount", unReadCount);
                    getActivity().sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Badge rule: 0 or less hides it, 1 to 9 shows the number, and 10 or more shows "9+". For
     * example, 12 unread shows "9+".
     */
    class MessageCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int unReadCount = intent.getIntExtra("unReadCount", 0);
            if (unReadCount <= 0) {
                messageNumTopView.setVisibility(View.GONE);
            } else {
                messageNumTopView.setVisibility(View.VISIBLE);
                if (unReadCount > 0 && unReadCount < 10) {
                    messageNumTopView.setText(String.valueOf(unReadCount));
                } else {
                    messageNumTopView.setText("9+");
                }
            }
        }
    }

    /**
     * 跳转事件
     */
    class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {

                Intent intent;
                switch (v.getId()) {

                    /**
                     * 设置
                     */
                    case R.id.settings:

                        ZhugeSDK.getInstance().track(getContext(), "点击设置");

                        startActivity(new Intent(getActivity(), SettingsActivity.class));
                        break;
                    /**
                     * 调试入口
                     */
                    case R.id.debugLy:
                        startActivity(new Intent(getContext(), DebugActivity.class));
                        // Pushes the current user info to the Flutter side as the debug screen
                        // opens.
                        BxgFlutterChannelPlugin.getInstance().sendUserInfoToFlutter(getContext());
                        break;
                    /**
                     * 头部用户信息
                     */
                    case R.id.UserInfoLayout:
                        // When already logged in, tapping the header does nothing.
                        if (!UserManager.isLoggedIn(getContext())) {
                            intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                        break;

                    case R.id.user_avatar:

                        intent = new Intent(getActivity(), MySettingsActivity.class);
                        startActivity(intent);

                        // This runs right after the settings screen starts, not after it closes.
                        // onResume refreshes the header again on return.
                        refreshUserInfo();
                        break;
                    /**
                     * 消息跳转
                     */
                    case R.id.message://消息类型管理

                        ZhugeTrack.trackMessageClick(getContext());

                        // requireLogin returning false ends the click here, so the message screen
                        // never opens. The tracking event above has already fired either way.
                        if (!UserManager.requireLogin(getContext())) {
                            return;
                        }

                        startActivity(new Intent(getActivity(), MyMessageTypeActivity.class));
                        break;

                    /**
                     * 我的考试
                     */
                    case R.id.my_exam_item:
                        startActivity(new Intent(getActivity(), MyExamActivity.class));
                        break;

                    /**
                     * 我的订单
                     */
                    case R.id.my_order:

                        ZhugeSDK.getInstance().track(getContext(), "点击我的订单");

                        startActivity(new Intent(getActivity(), MyOrderActivity.class));
                        break;

                    /**
                     * 我的优惠卷
                     */
                    case R.id.my_coupon:

                        ZhugeSDK.getInstance().track(getContext(), "点击我的优惠券");

                        startActivity(new Intent(getActivity(), MyCouponActivity.class));
                        break;

                    /**
                     * 我的合同
                     */
                    case R.id.my_contract:
                        ZhugeSDK.getInstance().track(getContext(), "点击我的合同");
                        intent = new Intent(getActivity(), MyContractActivity.class);
                        startActivity(intent);
                        break;

                    /**
                     * 我的笔记
                     */
                    case R.id.my_note_item:

                        ZhugeSDK.getInstance().track(getContext(), "点击我的笔记");

                        // The tracking event is sent before the login check, so it also counts
                        // taps from users who are not logged in.
                        if (!UserManager.requireLogin(getContext())) {
                            return;
                        }
                        intent = new Intent(getContext(), NoteHomeActivity.class);
                        startActivity(intent);
                        break;

                    /**
                     * 我的问答
                     */
                    case R.id.my_answer_item:

                        ZhugeSDK.getInstance().track(getContext(), "点击我的问答");

                        if (!UserManager.requireLogin(getContext())) {
                            return;
                        }
                        intent = new Intent(getContext(), MyAnswerActivity.class);
                        startActivity(intent);
                        break;

                    /**
                     *  跳转学习记录
                     */
                    case R.id.study_record_item:

                        ZhugeSDK.getInstance().track(getActivity(), "点击观看记录icon",
                                ZhugeTrack.buildProperties("来源页面", "我的页"));

                        // 检查是否登陆
                        if (!UserManager.requireLogin(getContext())) {
                            return;
                        }

                        intent = new Intent(getActivity(), StudyRecordActivity.class);
                        startActivity(intent);
                        break;

                    /**
                     * 跳转意见反馈
                     */
                    case R.id.feedback:

                        ZhugeSDK.getInstance().track(getContext(), "点击意见反馈");

                        // 检查是否登陆
                        if (!UserManager.requireLogin(getContext())) {
                            return;
                        }

                        // Feedback opens as a web page with the header hidden. The URL comes from
                        // DeviceUtil for this context.
                        intent = new Intent(getActivity(), WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "意见反馈");
                        bundle.putString("url", DeviceUtil.getFeedbackUrl(getContext()));
                        bundle.putBoolean("is_hide_head", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
