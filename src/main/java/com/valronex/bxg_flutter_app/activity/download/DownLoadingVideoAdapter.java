/*
 * Renders one row per in-progress download operator, showing its title, a progress bar sized as a
 * share of the screen width, status text and icon, and a selection mark in edit mode. The adapter
 * keeps the caller's operator list and selection list as they are and reads them on every getView,
 * so changes the caller makes show up on the next redraw. Tapping a row's status area pauses or
 * resumes that download through the VodDownloadManager singleton and updates the row's icon and
 * text at once.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bokecc.sdk.mobile.download.DownloadOperator;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.R;

import java.util.List;

public class DownLoadingVideoAdapter extends BaseAdapter {
    /**
     * Shared with the caller rather than copied; its size drives getCount and positions index
     * straight into it.
     */
    private List<DownloadOperator> downloadOperatorList;
    private boolean isEdit;
    /**
     * Operators the user has ticked; membership decides which check image a row shows.
     */
    private List<DownloadOperator> selectList;

    /**
     * Only flips the flag; rows pick up the new checkbox visibility and progress width the next
     * time getView runs.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public DownLoadingVideoAdapter(boolean isEdit, List<DownloadOperator> selectList, List<DownloadOperator> downloadOperatorList) {
        this.isEdit = isEdit;
        this.downloadOperatorList = downloadOperatorList;
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return downloadOperatorList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are never looked up through getItem or getItemId; getView reads the list directly
        // by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row's views and
        // click listener always belong to the current position.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_downloading, parent, false);
        ImageView imgCheck = rowView.findViewById(R.id.img_check);
        RelativeLayout relDownloadStatus = rowView.findViewById(R.id.rl_download_status);
        ImageView imgDownloadStatus = rowView.findViewById(R.id.img_download_status);
        TextView tvTitle = rowView.findViewById(R.id.tv_title);
        View imgNow = rowView.findViewById(R.id.progress_now);
        View imgTotal = rowView.findViewById(R.id.progress_total);
        TextView tvSpeed = rowView.findViewById(R.id.tv_speed);
        TextView tvDownloadedSize = rowView.findViewById(R.id.tv_downloaded_size);
        TextView tvTotalSize = rowView.findViewById(R.id.tv_total_size);


        // Guards against the list shrinking between getCount and drawing; such a position gets an
        // empty placeholder view instead of an IndexOutOfBoundsException.
        if (position >= downloadOperatorList.size()) {
            return new View(parent.getContext());
        }

        final DownloadOperator downloadOperator = downloadOperatorList.get(position);
        tvTitle.setText(downloadOperator.getVodDownloadBean().getFileName());
        // Edit mode reserves 54dp beside the bar and normal mode 80dp. For example, on a
        // 1080px-wide screen at density 3, normal mode gives 1080 - 240 = 840px.
        int progressWidth = isEdit ? ScreenUtils.getScreenWidth() - SizeUtils.dp2px(54) : ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80);
        // The progress value is treated as a percentage, so 50 on an 840px bar gives (int)(840 *
        // 0.5) = 420px of filled width.
        int value = (int) (progressWidth * (downloadOperator.getDownloadProgressBarValue() * 0.01));

        imgNow.setLayoutParams(new FrameLayout.LayoutParams(value, FrameLayout.LayoutParams.MATCH_PARENT));

        if (isEdit) {
            imgCheck.setVisibility(View.VISIBLE);
        } else {
            imgCheck.setVisibility(View.GONE);
        }

        // Matching uses DownloadOperator equality against the selection list.
        if (selectList.contains(downloadOperatorList.get(position))) {
            imgCheck.setImageResource(R.mipmap.icon_download_selext);
        } else {
            imgCheck.setImageResource(R.mipmap.icon_download_unselext);
        }

        // 状态：100 等待，300 暂停，200 下载中
        if (downloadOperator.getStatus() == 100) {
            tvSpeed.setText("等待中");
            imgDownloadStatus.setImageResource(R.mipmap.icon_download_start);
            imgNow.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_progress_pause_tint));
        } else if (downloadOperator.getStatus() == 300) {
            tvSpeed.setText("已暂停");
            imgDownloadStatus.setImageResource(R.mipmap.icon_download_start);
            imgNow.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_progress_pause_tint));
        } else if (downloadOperator.getStatus() == 200) {
            imgDownloadStatus.setImageResource(R.mipmap.icon_download_pause);
            imgNow.setBackground(parent.getContext().getResources().getDrawable(R.drawable.bg_progress_tint));
            tvSpeed.setText(downloadOperator.getSpeed(parent.getContext()) + "");
        } else {
            tvSpeed.setText("已完成");
        }

        // Runs after the status branch, so error code 203 overrides whatever status text was set
        // above.
        if (downloadOperator.getVodDownloadBean().getErrorCode() == 203) {
            tvSpeed.setText("已失败");
            imgDownloadStatus.setImageResource(R.mipmap.icon_download_start);
        }

        // A tap on a running download (200) pauses it; any other state, including waiting, paused
        // or failed, is resumed. The icon and text change right away instead of waiting for the
        // manager's next report.
        relDownloadStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downloadOperator.getStatus() == 200) {
                    VodDownloadManager.getInstance().pauseDownload(downloadOperator);
                    imgDownloadStatus.setImageResource(R.mipmap.icon_download_start);
                    tvSpeed.setText("已暂停");
                } else {
                    imgDownloadStatus.setImageResource(R.mipmap.icon_download_pause);
                    VodDownloadManager.getInstance().resumeDownload(downloadOperator);
                    tvSpeed.setText("等待中");
                }
            }
        });

        // Progress text comes from the operator's own formatter using the row's context.
        tvDownloadedSize.setText(downloadOperator.getDownloadProgressText(parent.getContext()));

        return rowView;
    }
}
