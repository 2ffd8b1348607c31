/*
 * Picks a picture with an outside screen, either the camera or the album, and turns the result
 * into a JPEG file in the app's cache. Results come back to onActivityResult by request code. The
 * camera returns a bitmap, which is saved, and the album returns a content uri, which is copied.
 * Either one then goes to afterPhoto, which may start a crop screen whose result comes back under
 * a third code. The path handed to onImageSelected is the cropped file when a crop bitmap came
 * back, and otherwise the uncropped photoFile. photoFile is shared across these calls, so the crop
 * step relies on the earlier step having set it.
 */
package com.valronex.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.valronex.R;
import com.valronex.view.dialog.PhotoSourceDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen that lets the user pick a picture: {@link #showPhotoDialog()} offers the camera or the
 * album, the chosen picture is copied into the app's cache (and cropped square when asked), and its
 * path arrives in {@link #onImageSelected(String)}.
 */
public abstract class ImagePickerActivity extends BaseActivity2 {
    private static final int REQUEST_TAKE_PHOTO = 3001;
    private static final int REQUEST_PICK_PHOTO = 3002;
    private static final int REQUEST_CROP_PHOTO = 3003;

    /** The picture taken or picked, in the cache, until onImageSelected has handled it. */
    protected File photoFile;
    /** The cropped picture, when cropping was asked for. */
    protected File cropFile;

    /**
     * Keeps its last value for later dialogs too, because showPhotoDialog does not reset it.
     */
    private boolean needCrop = true;

    /** Called with the path of the picked (and, if asked, cropped) picture. */
    public abstract void onImageSelected(String filePath);

    /** Offers the camera or the album; the picture is cropped square unless turned off. */
    public void showPhotoDialog() {
        new PhotoSourceDialog(this, new PhotoSourceDialog.PhotoSourceListener() {
            @Override
            public void onClick(View v, PhotoSourceDialog dialog) {
                // The dialog closes before either outside screen starts, and a click on any other
                // view only closes it.
                dialog.dismiss();
                if (v.getId() == R.id.btn_take_photo) {
                    takePhoto();
                } else if (v.getId() == R.id.btn_pick_photo) {
                    pickPhoto();
                }
            }
        }).show();
    }

    public void setNeedCropAndShowDialog(boolean needCrop) {
        this.needCrop = needCrop;
        showPhotoDialog();
    }

    private void takePhoto() {
        try {
            // Without EXTRA_OUTPUT the camera app returns only a small thumbnail bitmap in the
            // "data" extra, which onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no intent, ends the flow here without calling
        // onImageSelected.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    photoFile = newCacheFile("photo");
                    saveBitmap(bitmap, photoFile);
                    // The camera picture is cropped from the cache file just written, through a
                    // file uri.
                    afterPhoto(Uri.fromFile(photoFile));
                }
            } else if (requestCode == REQUEST_PICK_PHOTO) {
                Uri uri = data.getData();
                if (uri != null) {
                    photoFile = newCacheFile("photo");
                    copy(uri, photoFile);
                    // The album picture is cropped from its original uri, and the cache copy in
                    // photoFile is what is handed on when no crop happens.
                    afterPhoto(uri);
                }
            } else if (requestCode == REQUEST_CROP_PHOTO) {
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    cropFile = newCacheFile("crop");
                    saveBitmap(bitmap, cropFile);
                    onImageSelected(cropFile.getAbsolutePath());
                } else if (photoFile != null) {
                    onImageSelected(photoFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Crops the picture when asked and a crop screen can be opened; otherwise hands it on as it is. */
    private void afterPhoto(Uri source) {
        if (needCrop) {
            // Aspect 1:1 with a 300 by 300 output gives a square, and return-data asks for the
            // result as a bitmap in the "data" extra, which is read under REQUEST_CROP_PHOTO.
            Intent crop = new Intent("com.android.camera.action.CROP");
            crop.setDataAndType(source, "image/*");
            crop.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            crop.putExtra("crop", "true");
            crop.putExtra("aspectX", 1);
            crop.putExtra("aspectY", 1);
            crop.putExtra("outputX", 300);
            crop.putExtra("outputY", 300);
            crop.putExtra("return-data", true);
            // The crop starts only when some app answers this intent; otherwise, or when starting
            // it throws, control falls through and the uncropped file is handed on.
            if (crop.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(crop, REQUEST_CROP_PHOTO);
                    return;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        onImageSelected(photoFile.getAbsolutePath());
    }

    private File newCacheFile(String prefix) {
        return new File(getCacheDir(), prefix + "_" + System.currentTimeMillis() + ".jpg");
    }

    private static void saveBitmap(Bitmap bitmap, File file) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            // The JPEG is written at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void copy(Uri uri, File file) throws Exception {
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // The loop stops at the end of the stream, or at once when openInputStream gave null,
            // which leaves an empty file.
            while (in != null && (len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        }
    }
}
