/*
 * Runtime permission requests and picture capture for the publish screen. requestPermissions
 * checks each permission, asks the system only for the missing ones, and sends the outcome through
 * onPermissionResult. That method splits the permissions into granted and denied lists for the
 * subclass callbacks. A camera request that ends with nothing denied goes on to openCamera. Photos
 * taken or picked come back in onActivityResult, are copied into a new cache file, and that file's
 * path is handed to the listener. pendingPhotoUri and pendingPhotoPath link the camera launch to
 * its result and are kept across activity recreation through the saved instance state.
 */
package com.valronex.activity.tiezi;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valronex.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the publish screen: asks for runtime permissions and reports which were granted or
 * denied, and takes a photo or picks one from the album for the picture selector, which hears the
 * copied file's path through {@link PictureListener}. Errors go to {@link #showMessage(String)}.
 */
public abstract class TieziBaseActivity extends BaseActivity {
    /**
     * Request codes tell the callbacks apart; this one is public so that subclasses can recognise
     * it in onPermissionGranted and onPermissionDenied.
     */
    public static final int REQUEST_CAMERA_PERMISSION = 4001;
    private static final int REQUEST_TAKE_PHOTO = 4002;
    private static final int REQUEST_PICK_PHOTO = 4003;

    /** Where the camera writes the photo being taken, until its result comes back. */
    protected Uri pendingPhotoUri;
    /** The cache file that the photo being taken is copied to. */
    protected String pendingPhotoPath;

    /**
     * When this is null, a picture that was copied successfully is not passed to anyone.
     */
    private PictureListener pictureListener;

    /** Hears the path of each picture taken or picked. */
    public interface PictureListener {
        void onPicture(String path);
    }

    /**
     * Receives only the permissions that were granted, and is called only when that list is
     * non-empty; a request with mixed results calls this and onPermissionDenied.
     */
    public abstract void onPermissionGranted(int code, List<String> perms);

    public abstract void onPermissionDenied(int code, List<String> perms);

    public abstract void showMessage(String msg);

    public void setPictureListener(PictureListener listener) {
        pictureListener = listener;
    }

    /** Asks for the permissions not granted yet; when all are granted already it reports so at once. */
    public void requestPermissions(int code, String... perms) {
        // Collects only the permissions not yet held, so the system dialog never asks again for
        // one the app already has.
        List<String> missing = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            // An empty denied list makes every requested permission count as granted, so the
            // subclass hears the same result it would get from the dialog.
            onPermissionResult(code, perms, new ArrayList<String>());
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays come back when the request is interrupted, and in that case neither
        // callback fires.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        onPermissionResult(requestCode, permissions, denied);
    }

    private void onPermissionResult(int code, String[] perms, List<String> denied) {
        List<String> granted = new ArrayList<>();
        for (String perm : perms) {
            if (!denied.contains(perm)) {
                granted.add(perm);
            }
        }
        // For the camera code the camera opens only when nothing was denied, and this happens
        // before onPermissionGranted runs for the same request.
        if (code == REQUEST_CAMERA_PERMISSION) {
            if (denied.isEmpty()) {
                openCamera();
            } else {
                showMessage("没有相机权限，无法拍照");
            }
        }
        if (!granted.isEmpty()) {
            onPermissionGranted(code, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionDenied(code, denied);
        }
    }

    /** Takes a photo once the camera permission is granted. */
    public void takePhoto() {
        requestPermissions(REQUEST_CAMERA_PERMISSION, android.Manifest.permission.CAMERA);
    }

    private void openCamera() {
        try {
            // The camera writes into this new MediaStore entry; the bytes are later copied into
            // the cache file named on the next line.
            pendingPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            pendingPhotoPath = newCacheFile().getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPhotoUri);
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            // Any failure to create the entry or start the camera ends up here, so the caller sees
            // only this message.
            showMessage("无法打开相机");
        }
    }

    /** Picks a picture from the album. */
    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            showMessage("无法打开相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // On cancel, the MediaStore entry made for the photo is removed; a failure to delete
            // it is ignored.
            if (requestCode == REQUEST_TAKE_PHOTO && pendingPhotoUri != null) {
                try {
                    getContentResolver().delete(pendingPhotoUri, null, null);
                } catch (Exception ignored) {
                }
            }
            pendingPhotoUri = null;
            pendingPhotoPath = null;
            return;
        }
        try {
            String path;
            // A photo taken is copied from pendingPhotoUri into the path already chosen, while a
            // pick gets a fresh cache file; a null data intent on a pick throws and shows the
            // failure message.
            if (requestCode == REQUEST_TAKE_PHOTO) {
                copy(pendingPhotoUri, new File(pendingPhotoPath));
                path = pendingPhotoPath;
            } else {
                File file = newCacheFile();
                copy(data.getData(), file);
                path = file.getAbsolutePath();
            }
            // The pending fields are cleared before the listener runs, so a new takePhoto started
            // from the callback is not overwritten afterwards.
            pendingPhotoUri = null;
            pendingPhotoPath = null;
            if (pictureListener != null) {
                pictureListener.onPicture(path);
            }
        } catch (Exception e) {
            showMessage("图片读取失败，请重新选择");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending photo if the activity is destroyed while the camera app is in front;
        // onRestoreInstanceState reads it back.
        outState.putParcelable("pendingPhotoUri", pendingPhotoUri);
        outState.putString("pendingPhotoPath", pendingPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pendingPhotoUri = savedInstanceState.getParcelable("pendingPhotoUri");
        pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
    }

    private File newCacheFile() {
        // The name comes from System.nanoTime, for example tiezi_123456789.jpg, so successive
        // pictures get separate files.
        return new File(getCacheDir(), "tiezi_" + System.nanoTime() + ".jpg");
    }

    private void copy(Uri from, File to) throws Exception {
        // try-with-resources closes both streams even when the copy throws, and the exception
        // still reaches the caller.
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
    }
}
