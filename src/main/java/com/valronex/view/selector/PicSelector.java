package com.valronex.view.selector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valronex.R;
import com.valronex.activity.tiezi.TieziBaseActivity;
import com.valronex.common.bean.tiezi.PublishTieziPicInfo;
import com.valronex.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post being written, shown in a grid: the chosen pictures, each with a delete
 * mark, and while fewer than {@link #MAX_COUNT} are chosen an add cell that offers the camera or the
 * album (through the screen, {@link TieziBaseActivity}).
 */
public class PicSelector implements TieziBaseActivity.PictureListener {
    public static final int MAX_COUNT = 9;

    private final TieziBaseActivity activity;
    private final List<PublishTieziPicInfo> pictures = new ArrayList<>();
    private final PicAdapter adapter = new PicAdapter();

    public PicSelector(TieziBaseActivity activity, GridView grid) {
        this.activity = activity;
        activity.setPictureListener(this);
        grid.setAdapter(adapter);
    }

    /** The chosen pictures, in the order they were added. */
    public List<PublishTieziPicInfo> getPictures() {
        return pictures;
    }

    @Override
    public void onPicture(String path) {
        if (pictures.size() < MAX_COUNT) {
            pictures.add(new PublishTieziPicInfo(path));
            adapter.notifyDataSetChanged();
        }
    }

    public void showError(String msg) {
        ToastUtils.show(activity, msg);
    }

    public void release() {
        activity.setPictureListener(null);
        pictures.clear();
    }

    private void showSourceDialog() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            activity.takePhoto();
                        } else {
                            activity.pickPhoto();
                        }
                    }
                })
                .show();
    }

    class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size() < MAX_COUNT ? pictures.size() + 1 : pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return position < pictures.size() ? pictures.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_publish_pic, parent, false);
            }
            ImageView image = convertView.findViewById(R.id.pic_image);
            View delete = convertView.findViewById(R.id.pic_delete);
            if (position < pictures.size()) {
                Glide.with(activity).load(new File(pictures.get(position).imgPath)).centerCrop().into(image);
                delete.setVisibility(View.VISIBLE);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pictures.remove(position);
                        notifyDataSetChanged();
                    }
                });
                convertView.setOnClickListener(null);
            } else {
                image.setImageResource(R.drawable.icon_add_pic);
                delete.setVisibility(View.GONE);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSourceDialog();
                    }
                });
            }
            return convertView;
        }
    }
}
