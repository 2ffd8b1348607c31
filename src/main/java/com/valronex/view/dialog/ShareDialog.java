/*
 * Wraps a Dialog obtained from DialogFactory, rather than extending Dialog, and shows a share
 * sheet with cancel, copy-link, WeChat chat and WeChat Moments buttons. setShareContent stores the
 * title, description, link and thumbnail URL and then shows the sheet; the button handlers read
 * those fields later, so it has to be called before any share or copy. share2 builds a UMeng
 * web-page share from the stored fields, and its callback closes the sheet only on success. Each
 * WeChat button also records a tracking event.
 */
package com.valronex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.valronex.R;
import com.valronex.utils.ClipboardUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/*
 * 分享使用
 */
public class ShareDialog {

    /**
     * Created once in the constructor and reused each time setShareContent shows it.
     */
    private Dialog dialog;
    private Activity activity;
    private String title;
    private String description;
    private String thumbUrl;
    private String link;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        dialog = DialogFactory.create(this.activity, R.layout.layout_share_dialog);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(v -> onCancelClick(v));
        dialog.findViewById(R.id.copyLinkBtn).setOnClickListener(v -> onCopyLinkClick(v));
        dialog.findViewById(R.id.WechatBtn).setOnClickListener(v -> onWechatClick(v));
        dialog.findViewById(R.id.pengyouquanBtn).setOnClickListener(v -> onMomentsClick(v));
    }

    private void onCancelClick(View v) {
        dialog.cancel();
    }

    private void onCopyLinkClick(View v) {
        // Copies whatever link the last setShareContent call stored.
        ClipboardUtils.copyText(activity, link, "已复制");
    }

    private void onWechatClick(View v) {
        share2(SHARE_MEDIA.WEIXIN);
        // The tracking event is recorded after share2 returns, even when WeChat is missing and
        // nothing was shared.
        ZhugeTrack.trackEventWithParams(activity, "App_邀请有礼_群聊分享点击", null);
    }

    private void onMomentsClick(View v) {
        share2(SHARE_MEDIA.WEIXIN_CIRCLE);
        ZhugeTrack.trackEventWithParams(activity, "App_邀请有礼_朋友圈分享点击", null);
    }

    /**
     * Setting content also shows the sheet, so each call replaces the previous content and reopens
     * the dialog.
     */
    public void setShareContent(String title, String description, String link, String thumbUrl) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.thumbUrl = thumbUrl;

        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Does nothing when the dialog is already hidden.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * share2:分享到微信
     *
     * @param mType <br>
     */
    public void share2(SHARE_MEDIA mType) {
        // Both Moments and chat shares need the WeChat app, so the check always targets WEIXIN.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast(activity, "未安装微信，不能完成分享");
        } else {
            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(mType);
            UMWeb mWeb = new UMWeb(link);
            mWeb.setTitle(title);
            //添加图片
            if (TextUtils.isEmpty(thumbUrl)) {
                UMImage umImage = new UMImage(activity,
                        R.mipmap.ic_launcher);//本地图标
                mWeb.setThumb(umImage);
            } else {
                UMImage umImage = new UMImage(activity, thumbUrl);//网络图片
                mWeb.setThumb(umImage);
            }
            mWeb.setDescription(description);


            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showToast(activity, "分享成功");
                    // Only a successful share closes the sheet; on error or cancel a toast is
                    // shown and the sheet stays open.
                    dismissDialog();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showToast(activity, "分享失败");
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    ToastUtils.showToastRes(activity, R.string.cancel);
                }
            });
            shareAction.withMedia(mWeb).share();
        }
    }

}
