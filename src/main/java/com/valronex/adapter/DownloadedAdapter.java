/*
 * Shows downloaded courses as a flat list, one row per DownloadInfo, with its cover, name,
 * downloaded video count and size. Check state lives on each DownloadInfo item, and edit mode only
 * controls whether the checkboxes are visible. Every method that changes data or mode calls
 * notifyDataSetChanged, so the rows are bound again.
 */
package com.valronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.view.RoundImageView;

import java.util.List;

public class DownloadedAdapter extends BaseAdapter {
	
	private Context context;
	private List<DownloadInfo> downloads ;
	private boolean editMode = false;
	/**
	 * Keeps the caller's list by reference, so addDownload and the check setters change that same
	 * list and its items.
	 */
	public DownloadedAdapter(Context context,List<DownloadInfo> downloads) {
		this.downloads = downloads;
		this.context = context;
	}
	
	public void setEditMode(boolean editMode){
		this.editMode = editMode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return downloads.size();
	}

	public Object getItem(int position) {
		return getDownload(position);
	}

	public DownloadInfo getDownload(int position) {
		return downloads.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_downloaded_item, null);
			holder.cover = (RoundImageView) convertView.findViewById(R.id.image);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.videoCount = (TextView) convertView.findViewById(R.id.downloadedCount);
			holder.sizeText = (TextView) convertView.findViewById(R.id.downloadedSize);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.chbChild);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DownloadInfo item = getDownload(position);
		// Glide loads the course logo into the cover and shows the default list image until the
		// logo arrives.
		com.bumptech.glide.Glide.with(context).asBitmap().load(item.getCourseLogo()).placeholder(R.mipmap.default_list)
				.into(holder.cover);
		holder.title.setText(item.getCourseName());
		holder.videoCount.setText(item.getDownloadedCount() +"个视频");
		holder.sizeText.setText(item.getDownloadedSize()+"M");
		// The checked state is set on every bind, even while the box is hidden, so a recycled row
		// never keeps another item's tick.
		holder.checkBox.setChecked(item.isChecked());
		holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		RoundImageView cover;
		TextView title;
		TextView videoCount;
		TextView sizeText;
		CheckBox checkBox;
	}
	
	public void setDownloads(List<DownloadInfo> downloads) {
		this.downloads = downloads;
		notifyDataSetChanged();
	}

	public void addDownload(DownloadInfo data) {
		downloads.add(data);
		notifyDataSetChanged();
	}

	/**
	 * Flips the stored check state of one item; position is a list index and must lie between 0
	 * and getCount() - 1.
	 */
	public void toggleChecked(int position) {
		getDownload(position).toggle();
		notifyDataSetChanged();
	}
	
	/**
	 * Applies the same state to every item and then refreshes the list once, for example for a
	 * select-all toggle.
	 */
	public void setAllChecked(boolean isChecked) {
		for (int i = 0; i < downloads.size(); i++) {
			downloads.get(i).setChecked(isChecked);;
		}
		notifyDataSetChanged();
	}
}
