/*
 * Rows for videos still downloading, with the list owned and changed in place by
 * DownloadingVideoActivity. Each bind sets the row from its DownloadInfo: the checkbox in edit
 * mode, the progress, the speed or state text, and the start/pause button. A tap on the button
 * checks the status at that moment and calls the activity's pause or start. Check toggles and
 * select-all write to DownloadInfo and redraw the list.
 */
package com.valronex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.studycenter.DownloadingVideoActivity;
import com.valronex.common.bean.DownloadInfo;

import java.util.List;

/**
 * 正在下载的视频列表（DownloadingVideoActivity）：标题、进度、速度或状态，以及暂停/开始按钮
 * （下载中 200 时暂停，等待 100、暂停或失败 300 时开始，交给界面的 pauseDownload/startDownload）。
 * 编辑模式下每行显示勾选框，勾选状态存放在 DownloadInfo 上。列表由界面持有并就地修改。
 */
public class DownloadingAdapter extends BaseAdapter {

    /**
     * The activity is used both to inflate rows and to handle start and pause taps.
     */
    private final DownloadingVideoActivity activity;
    private final List<DownloadInfo> downloads;
    private boolean editing;

    public DownloadingAdapter(DownloadingVideoActivity activity, List<DownloadInfo> downloads) {
        this.activity = activity;
        this.downloads = downloads;
    }

    @Override
    public int getCount() {
        return downloads.size();
    }

    @Override
    public Object getItem(int position) {
        return getDownloadInfo(position);
    }

    public DownloadInfo getDownloadInfo(int position) {
        return downloads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void toggleChecked(int position) {
        getDownloadInfo(position).toggle();
        notifyDataSetChanged();
    }

    public void setAllChecked(boolean checked) {
        for (DownloadInfo info : downloads) {
            // Null entries in the list are skipped here, but getView still reads every entry.
            if (info != null) {
                info.setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_downloading_item, parent, false);
        }
        final DownloadInfo info = getDownloadInfo(position);
        CheckBox checkBox = convertView.findViewById(R.id.chbChild);
        checkBox.setVisibility(editing ? View.VISIBLE : View.GONE);
        checkBox.setChecked(info.isChecked());
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
        ((ProgressBar) convertView.findViewById(R.id.progressBar)).setProgress(info.getProgress());
        ((TextView) convertView.findViewById(R.id.progressText)).setText(info.getProgressText() == null ? info.getProgress() + "%" : info.getProgressText());
        TextView speed = convertView.findViewById(R.id.speedText);
        TextView statusBtn = convertView.findViewById(R.id.statusBtn);
        switch (info.getStatus()) {
            case 200:
                speed.setText(info.getSpeedText() == null ? "" : info.getSpeedText());
                statusBtn.setText("暂停");
                break;
            case 100:
                speed.setText("等待中");
                statusBtn.setText("开始");
                break;
            // Any status other than 200 or 100, including the failed state 300, shows as paused
            // with a start button.
            default:
                speed.setText("已暂停");
                statusBtn.setText("开始");
                break;
        }
        // In edit mode the button is hidden, so a tap on a row cannot also start or pause its
        // download.
        statusBtn.setVisibility(editing ? View.GONE : View.VISIBLE);
        // A new listener is set on every bind, so a recycled row's button acts on its current
        // DownloadInfo, and the status is read when the button is tapped.
        statusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getStatus() == 200) {
                    activity.pauseDownload(v, info);
                } else {
                    activity.startDownload(v, info);
                }
            }
        });
        return convertView;
    }
}
