/*
 * Offers a bottom-sheet dialog with two actions for one image URL: share it to WeChat through the
 * UMeng share SDK, or save it into the device gallery. The constructor uses the same layout as
 * PhotoSourceDialog, relabels its two buttons and wires both to one listener that branches on the
 * clicked view id. Saving runs in a fixed order: Glide downloads the URL to a local file on an IO
 * thread, then on the main thread copyFileToGallery copies the file into the gallery, a media scan
 * is requested and a toast reports the result. The activity and URL given to the constructor are
 * kept and used by every later step.
 */
package com.valronex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;


import com.valronex.R;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.file.BitmapSaver;
import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ImageSaveDialog extends Dialog {
    /**
     * 发送给朋友
     */
    private View shareButton;
    /**
     * 保存图片
     */
    private View saveButton;
    /**
     * 取消
     */
    private View cancelBtn;
    /**
     * 界面布局
     */
    private View popView;
    /**
     * 上下文
     */
    private Activity activity;
    /**
     * 图片URL
     */
    private String imageUrl;

    /**
     * 构造方法
     *
     * @param activity
     * @param imageUrl
     */
    public ImageSaveDialog(Activity activity, String imageUrl) {
        super(activity);
        this.imageUrl = imageUrl;
        this.activity = activity;
        // The Android window requires requestFeature to be called before any content is added, so
        // this must stay ahead of setContentView below.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // A fully transparent background replaces the default dialog frame, so only the inflated
        // layout's own drawing shows.
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#00000000")));
        this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);

        // The layout is inflated with a null parent, so its size comes only from the LayoutParams
        // passed to setContentView.
        popView = this.getLayoutInflater().inflate(
                R.layout.select_img_popwindow, null);
        // 设置全屏
        int width = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        // The width is the display width in pixels, so the sheet spans the screen horizontally.
        super.setContentView(popView, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // btn_take_photo serves as the share button here and btn_pick_photo as the save button;
        // their label TextViews are overwritten just below.
        shareButton = (View) popView.findViewById(R.id.btn_take_photo);
        saveButton = (View) popView.findViewById(R.id.btn_pick_photo);
        cancelBtn = (View) popView.findViewById(R.id.btn_cancel);
        // Cancel only dismisses; no share or save is started.
        cancelBtn.setOnClickListener((v) -> onCancelClick(v));

        ((TextView) findViewById(R.id.btn_pick_photo_tv)).setText("保存图片");
        ((TextView) findViewById(R.id.btn_take_photo_tv)).setText("发送给朋友");

        // 添加按钮事件监听
        saveButton.setOnClickListener(new ActionClickListener(this));
        shareButton.setOnClickListener(new ActionClickListener(this));
    }

    /**
     * One instance is attached to each action button and branches on the clicked view's id; any
     * other id does nothing.
     */
    class ActionClickListener implements android.view.View.OnClickListener {
        private ImageSaveDialog dialog;

        /**
         * 构造方法
         *
         * @param dialog 弹出窗口
         */
        public ActionClickListener(ImageSaveDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.btn_take_photo) {// 发送给朋友
                    // The share result comes back later through UMShareListener callbacks, which
                    // toast through the activity, so cancelling the dialog right after does not
                    // depend on the outcome.
                    shareToWeixin(SHARE_MEDIA.WEIXIN);
                    cancel();
                } else if (v.getId() == R.id.btn_pick_photo) {// 保存图片
                    // saveImage only starts the asynchronous pipeline and returns, so the dialog
                    // is cancelled before the download finishes.
                    saveImage(imageUrl);
                    cancel();
                }
            } catch (Exception e) {
                // An exception thrown by either action is only logged, and because cancel is
                // skipped the dialog stays open.
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消
     */
    private void onCancelClick(View v) {
        this.dismiss();
    }

    /**
     * 保存图片
     */
    private void saveImage(String imageUrl) {
        // The URL is emitted once, mapped on the IO scheduler to a downloaded file, then delivered
        // on a scheduler whose executor posts each task to a main-looper Handler, so saveToGallery
        // and its toasts run on the UI thread. downloadImage returns null instead of throwing, so
        // a failed download reaches saveToGallery as null and shows the failure toast.
        Observable.just(imageUrl)
                .map(url -> downloadImage(url))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command)))
                .subscribe((file) -> saveToGallery(file));
    }

    /**
     * 下载图片
     *
     * @param imageUrl
     */
    private File downloadImage(String imageUrl) {
        // Stays null when the download fails for any reason, such as a network error or
        // interruption.
        File imageFile = null;
        try {
            // downloadOnly fetches the original bytes into Glide's cache and yields that cache
            // file; Integer.MIN_VALUE for both sizes is Glide's value for original size. get()
            // blocks until the download ends, which is why saveImage subscribes on the IO
            // scheduler.
            imageFile = Glide.with(activity).downloadOnly().load(imageUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return imageFile;
    }

    private void saveToGallery(File file) {
        if (file != null) {
            String fileName = "";
            // The gallery name is the current time in milliseconds plus ".jpg", so two saves
            // within the same millisecond get the same name.
            fileName = System.currentTimeMillis() + ".jpg";
            // imgFile is never written here; it only supplies the path handed to the media scanner
            // and the parent directory for the broadcast below.
            File imgFile = new File(BitmapSaver.getSaveDir(activity) + fileName);

            try {
                // Copy errors are printed and reported with a failure toast here.
                copyFileToGallery(activity, file, fileName);

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(activity, "保存失败");
                return;
            }
            // From KITKAT on, MediaScannerConnection scans the path and its callback passes the
            // resulting URI to scanMediaFile; older versions broadcast ACTION_MEDIA_MOUNTED for
            // the parent directory instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(activity, new String[]{imgFile.getAbsolutePath()}, null,
                        (path, uri) -> scanMediaFile(path, uri));
            } else {
                String parentPath = imgFile.getParent();
                File parentDir = new File(parentPath);
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(parentDir.getAbsoluteFile())));
            }
            // The success toast is shown right after the scan is requested and does not wait for
            // the scan callback.
            ToastUtils.showToast(activity, "保存成功");
        } else {
            ToastUtils.showToast(activity, "保存失败");
        }
    }

    /**
     * Invoked from the scanner callback with the scanned path and URI, and rebroadcasts that URI
     * as a scan-file intent.
     */
    private void scanMediaFile(String path, Uri uri) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(uri);
        activity.sendBroadcast(scanIntent);
    }

    /**
     * 将文件拷贝到系统相册目录
     *
     * @param context     上下文
     * @param file        源文件,需要拷贝的文件
     * @param displayName 当保存到相册后显示的名称
     * @throws Exception
     */
    public static void copyFileToGallery(Context context, File file, String displayName) throws Exception {
        // On Q and later a MediaStore row is inserted first and the file is streamed into it;
        // earlier versions hand the file path to MediaStore.Images.Media.insertImage. Every
        // failure reaches the caller as an exception.
        int SDK_INT = Build.VERSION.SDK_INT;
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            FileInputStream fis = new FileInputStream(file);//创建输入流
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH exists only from Q on, which is one reason the version branch is
            // needed; it places the image under the top-level DCIM folder.
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // 通过contentResolver获取uri去加入图片资源
            Uri imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // If the insert returns null or no output stream opens, nothing is written and an
            // exception is thrown.
            if (imageUri != null) {
                OutputStream imageOut = null;
                try {
                    imageOut = context.getContentResolver().openOutputStream(imageUri);
                    if (imageOut != null) {
                        BufferedOutputStream bos = new BufferedOutputStream(imageOut);
                        // The file is copied in 1024-byte chunks; a 2500-byte file reads 1024,
                        // 1024 and 452 bytes, then -1 ends the loop.
                        byte[] buffer = new byte[1024];//创建缓存
                        int len = bis.read(buffer);//读取第一段
                        // read returns -1 at end of stream. The input stream is closed in the
                        // finally block below.
                        while (len >= 0) {//等于-1表示读到了文件末尾
                            //向输出流写入内容
                            bos.write(buffer, 0, len);
                            bos.flush();//将缓存中的数据全部写出
                            len = bis.read(buffer);//读下一段
                        }
                        bos.close();
                    } else {
                        throw new IOException("openOutputStream returned null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The inserted row is deleted so a failed copy leaves no empty or partial
                    // gallery entry, then the exception is rethrown for the caller's failure
                    // toast.
                    context.getContentResolver().delete(imageUri, null, null);
                    throw e;
                } finally {
                    // Runs on success and on failure alike, so the input stream is always closed
                    // in this branch.
                    bis.close();
                    if (imageOut != null) {
                        imageOut.close();
                    }
                }
            } else {
                // The finally block above does not cover this branch, so the input stream is
                // closed here before throwing.
                bis.close();
                throw new IOException("MediaStore insert returned null");
            }
        } else {
            try {
                //1. 把图片保存到图片库
                String url = file.getAbsolutePath();
                // lIndex points just past the last '/', so a path "/a/b/img" gives the name
                // "img.jpg".
                int lIndex = file.getAbsolutePath().lastIndexOf('/') + 1;
                String name = url.substring(lIndex) + ".jpg";
                //把图片保存后声明到系统相册里面
                MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        file.getAbsolutePath(), name, null);

            } catch (Exception e) {
                e.printStackTrace();
                // Write errors on every version are thrown to the caller, which shows the
                // failure toast.
                throw e;
            }
        }
    }

    /*
     * 弹窗对应分享事件
     * mType 分享平台
     */
    public void shareToWeixin(SHARE_MEDIA mType) {
        // WeChat installation is checked whatever platform mType names; without it only a toast is
        // shown and nothing is shared.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showToast(activity, "未安装微信，不能完成分享");
        } else {
            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(mType);
            // The image is passed by its URL string, not by the downloaded file.
            UMImage image = new UMImage(activity, imageUrl);
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    ToastUtils.showToast(activity, "分享成功");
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
            shareAction.withMedia(image).share();
        }
    }
}
