package com.valronex.manager.startactivity_censorship;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.common.bean.hx.HxWithCourseInfo;
import com.valronex.common.UserManager;
import com.valronex.common.request.HxInfoRequest;
import com.valronex.huanxin.HxChatService;
import com.valronex.utils.LogUtil;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.StringUtils;
import com.valronex.view.LoadingDialogFactory;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.config.HxConfig;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 环信相关逻辑
 */
public class HxChatManager {

    public interface HxLoginCallback {
        void onOptHxuserInfoResult(boolean success, String error);
    }

    /**
     * Shared across every manager instance and keyed by course id as a string; entries are added
     * after a successful info request and are never removed here.
     */
    public static Map<String, HxWithCourseInfo> courseInfoCache = new HashMap<>();

    private Context context;
    private boolean showDialog;
    private Dialog loadingDialog;
    private final Gson gson = new Gson();
    private HxLoginCallback resultListener;
    private String cachedUsername;
    private String cachedPassword;
    private HxWithCourseInfo courseInfo;
    private boolean startChatOnSuccess;
    private String courseId;

    //环信的key
    private String usernameKey = "key_hx_user_name";
    private String passwordKey = "key_hx_user_pwd";

    /**
     * The preference keys are prefixed with the current user id, so each signed-in user gets their
     * own cached chat username and password.
     */
    private HxChatManager(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
        usernameKey = UserManager.getUserId(context) + usernameKey;
        passwordKey = UserManager.getUserId(context) + passwordKey;
    }

    public static HxChatManager create(Context context, boolean showDialog) {
        return new HxChatManager(context, showDialog);
    }

    private void showLoadingDialog() {
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = LoadingDialogFactory.create(context);
            }

            // 防抖动：loading对话框已经显示，不需要再次显示。
            if (showDialog && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingDialog() {
        try {
            if (this.context != null && this.loadingDialog != null && this.loadingDialog.isShowing()) {
                if (this.context == null) {
                    return;
                }
                ((Activity) this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.cancel();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pick one of three paths. Reuse the cached credentials only when no chat page is wanted. Log
     * in straight from a cached course info when it already carries both service ids. Otherwise
     * fetch the course info from the server first.
     */
    public void startChat(String courseId, boolean tryOpenChat, HxLoginCallback hxLoginCallback) {
        this.courseId = courseId;
        this.startChatOnSuccess = tryOpenChat;
        this.resultListener = hxLoginCallback;

        this.courseInfo = courseInfoCache.get(courseId);
        //查询是否缓存了环信用户名、密码
        this.cachedUsername = SharedPrefsHelper.getInstance(context).getString(usernameKey, null);
        this.cachedPassword = SharedPrefsHelper.getInstance(context).getString(passwordKey, null);

        showLoadingDialog();
        //环信是否已登录：直接登录 或者 网络请求获取环信的账号信息并登录
        if (!tryOpenChat && !TextUtils.isEmpty(cachedUsername) && !TextUtils.isEmpty(cachedPassword)) {    //已存在环信(后台)，直接登录，不开启会话
            loginHuanxin(cachedUsername, cachedPassword);       //自动登录
        } else if(this.courseInfo != null && !TextUtils.isEmpty(courseInfo.easemobIMServiceId) && !TextUtils.isEmpty(courseInfo.sobotServiceId)){        //直接登录并开启会话服务
            loginHuanxin(courseInfo.easemobUsername, courseInfo.easemobPassword);   //自动登录
        } else {
            //向服务器请求属性获取环信信息（响应后自动登录）
            new HxInfoRequest().requestHxInfos(context, this.courseId, new HxInfoRequest.HxInfoListener() {
                @Override
                public void onResult(boolean success, String error, HxWithCourseInfo courseInfo) {
                    if (success) {
                        HxChatManager.this.courseInfo = courseInfo;
                        // The cache key comes from the returned courseId rather than the requested
                        // one, so a lookup by the requested id hits only when the two match.
                        courseInfoCache.put(String.valueOf(HxChatManager.this.courseInfo.courseId), HxChatManager.this.courseInfo);
                        //保存环信用户名、密码到本地
                        SharedPrefsHelper.getInstance(HxChatManager.this.context).putString(usernameKey, HxChatManager.this.courseInfo.easemobUsername);
                        SharedPrefsHelper.getInstance(HxChatManager.this.context).putString(passwordKey, HxChatManager.this.courseInfo.easemobPassword);
                        //直接登录
                        loginHuanxin(HxChatManager.this.courseInfo.easemobUsername, HxChatManager.this.courseInfo.easemobPassword);
                    } else {
                        //关闭loading对话框
                        dismissLoadingDialog();
                        //错误回调
                        if (hxLoginCallback != null) {
                            hxLoginCallback.onOptHxuserInfoResult(false, error);
                        }
                    }
                }
            });
        }
    }

    //登录
    private void loginHuanxin(final String username, final String password) {
        try {
            //判断是否已登录
            if (!ChatClient.getInstance().isLoggedInBefore()) {
                //登录
                ChatClient.getInstance().login(username, password, new Callback() {
                    @Override
                    public void onSuccess() {
                        //关闭Loading对话框
                        dismissLoadingDialog();
                        LogUtil.logDebug("登录成功");

                        if (!startChatOnSuccess) {
                            //仅仅是登录，成功回调
                            if (resultListener != null) {
                                resultListener.onOptHxuserInfoResult(true, "");
                            }
                        }else{
                            openChatPage(context, courseInfo);      //登录成功后自动开启会话页
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        dismissLoadingDialog();

                        // This callback treats error code 200 as an existing login and routes it
                        // through onSuccess. The dialog is then dismissed a second time, which the
                        // isShowing check makes harmless.
                        if (200 == code) {    //表示已登录成功
                            onSuccess();     //处理登录成功的方法
                        } else {
                            //登录事件错误回调
                            if (resultListener != null) {
                                resultListener.onOptHxuserInfoResult(false, code + context.getString(R.string.load_fail_try_later));
                            }
                        }
                    }

                    @Override
                    public void onProgress(int arg0, String arg1) {

                    }
                });
            } else {
                dismissLoadingDialog();
                LogUtil.logDebug("登录成功");

                if (!startChatOnSuccess) {
                    //仅仅是登录，成功回调
                    if (resultListener != null) {
                        resultListener.onOptHxuserInfoResult(true, "");
                    }
                }else{
                    openChatPage(context, courseInfo);      //登录成功后自动开启会话页
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while starting the login re-initialises the chat service before
            // the failure is reported.
            HxChatService.getInstance().init2(context);
            if (resultListener != null) {
                resultListener.onOptHxuserInfoResult(false, context.getString(R.string.load_fail_try_later));
            }
        }
    }

    /**
     * 在线客服
     * @param courseData 课程数据
     */
    private void openChatPage(Context context, HxWithCourseInfo courseData) {
        dismissLoadingDialog();

        if (courseData == null) {
            if (resultListener != null) {
                resultListener.onOptHxuserInfoResult(false, context.getString(R.string.talk_start_fail_try_later));
            }
            return;
        }
        //设置studentId
        courseData.studentId = UserManager.getUserName(context);
        //判断是否登录
        if (ChatClient.getInstance().isLoggedInBefore()) {
            VisitorInfo visitorInfo = new VisitorInfo();
            JSONObject userInfo = UserManager.getUserInfo(context);
            if (userInfo != null) {
                HxConfig.USERICONURL = userInfo.optString("head_img");
                // When realName is empty the nickname becomes "" + nickName, so a null nickName
                // turns into the text "null".
                String nickname = TextUtils.isEmpty(courseData.realName) ? "" + courseData.nickName : courseData.realName;
                visitorInfo.nickName(nickname);
                visitorInfo.name(nickname);
            }
            //组拼描述
            String desc = "";
            try {
                if (courseData != null && courseData.knowledgeTree != null) {
                    if(courseData.memberCourseFlag){
                        desc = "会员";
                    }else{
                        desc = "非会员-学科-" + StringUtils.nullToEmpty(courseData.menuName)
                                + "\n学习进度-" + StringUtils.nullToEmpty(courseData.totalProgress) + ";\n" + StringUtils.nullToEmpty(courseData.courseName)
                                + "/" + StringUtils.nullToEmpty(courseData.knowledgeTree.phaseName)
                                + "/" + StringUtils.nullToEmpty(courseData.knowledgeTree.moduleName)
                                + "/" + StringUtils.nullToEmpty(courseData.knowledgeTree.sectionName)
                                + "/" + StringUtils.nullToEmpty(courseData.knowledgeTree.videoName);
                    }
                } else {
                    if(courseData.memberCourseFlag){
                        desc = "会员";
                    }else{
                        desc = "非会员-学科-" + StringUtils.nullToEmpty(courseData.menuName)
                                + "\n学习进度-" + StringUtils.nullToEmpty(courseData.totalProgress) + ";\n" + StringUtils.nullToEmpty(courseData.courseName);
                    }
                }

                desc += "\ncourseId-" + courseData.courseId + "\nstudentId-" + courseData.studentId;
            } catch (Exception e) {
                e.printStackTrace();
            }

            visitorInfo.description(desc);
            //启动聊天界面
            Intent chat = new IntentBuilder(context)
                    .setServiceIMNumber(courseData.easemobIMServiceId)
                    .setTitleName(TextUtils.isEmpty(courseData.courseName) ? "知行学堂" : courseData.courseName)
                    .setScheduleQueue(ContentFactory.createQueueIdentityInfo(courseData.sobotServiceId))
                    .setVisitorInfo(visitorInfo)
                    .setShowUserNick(true)
                    .build();

            context.startActivity(chat);

            //发送课程信息的消息到坐席
            sendCourseInfoMessage(courseData, visitorInfo);

            // 在线客服数据统计
            HashMap<String,Object> onlineHelpMap = new HashMap<>();
            onlineHelpMap.put("学员姓名", courseData.realName);
            onlineHelpMap.put("学员ID",courseData.uid);
            onlineHelpMap.put("咨询课程",courseData.courseName);
            onlineHelpMap.put("学科名称",courseData.menuName);
            onlineHelpMap.put("IM服务号",courseData.easemobIMServiceId);
            onlineHelpMap.put("技能组名称",courseData.sobotServiceId);
            onlineHelpMap.put("系统类型","Android");

            ZhugeSDK.getInstance().track(context,"环信-开启会话",onlineHelpMap);

        } else {
            if (resultListener != null) {
                resultListener.onOptHxuserInfoResult(false, context.getString(R.string.talk_start_fail_try_later));
            }
        }
    }

    //向客服发送当前的课程信息
    private static void sendCourseInfoMessage(HxWithCourseInfo courseData, VisitorInfo visitorInfo) {
        try {
            //创建消息对象
            Message message = Message.createSendMessage(Message.Type.CMD);
            //封装客服接收方的技能组信息
            QueueIdentityInfo queueIdentityInfo = ContentFactory.createQueueIdentityInfo(courseData.sobotServiceId);
            queueIdentityInfo.queueName(courseData.sobotServiceId);
            //设置消息参数
            message.addContent(visitorInfo);
            message.addContent(queueIdentityInfo);
            //封装消息参数
            message.setBody(new EMCmdMessageBody(""));
            //设置接收方的环信账号
            message.setTo(courseData.easemobIMServiceId);
            //设置自定义附加信息
            message.setAttribute("courseId", courseData.courseId);
            message.setAttribute("studentId", courseData.studentId);
            //发送消息
            ChatClient.getInstance().chatManager().sendMessage(message, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logout2() {
        ChatClient.getInstance().logout(true, new Callback() {
            @Override
            public void onSuccess() {
                LogUtil.logDebug("环信退出成功");
            }

            @Override
            public void onError(int code, String error) {
                LogUtil.logDebug("环信退出失败");
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 获取指定会话的未读数
     */
    public static int getUnreadCount(String easemobIMServiceId) {
        try {
            if (ChatClient.getInstance().isLoggedInBefore()) {
                return ChatClient.getInstance().chatManager().getConversation(easemobIMServiceId).unreadMessagesCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sums unread counts over all conversations. A null or empty map and any exception give 0.
     */
    public static int getTotalUnreadCount() {
        try {
            int totalCount = 0;
            Map<String, Conversation> allConversations = ChatClient.getInstance().chatManager().getAllConversations();
            if (allConversations != null && allConversations.size() > 0) {
                for (Map.Entry<String, Conversation> entry : allConversations.entrySet()) {
                    totalCount += entry.getValue().unreadMessagesCount();
                }
            }
            return totalCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
