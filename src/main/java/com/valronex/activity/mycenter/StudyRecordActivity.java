/*
 * Lists the user's watch history read from the local download database, and opens the course
 * player when a row is tapped. onResume reloads the records half a second after the screen
 * returns. The header's clear action deletes every record and then reloads. A pull-to-refresh asks
 * StudyRecordRequest to load records, and its retry callback reloads from the local store on the
 * UI thread. The inner adapter holds the list of records it shows, and setRecords replaces that
 * list and redraws.
 */
package com.valronex.activity.mycenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.callback.OnRetryListener;
import com.valronex.common.request.StudyRecordRequest;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.ScreenUtils;
import com.valronex.view.BRListView;
import com.valronex.view.RoundImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class StudyRecordActivity extends BaseActivity2 implements OnRetryListener, BRListView.RefreshListener {

    private BRListView brListView;
    ListView listView;

    TextView editButton;

    StudyRecordAdapter recordAdapter;

    /**
     * Starts empty and is only handed to the adapter at construction. setRecords later replaces
     * the adapter's own reference, not this field.
     */
    List<CourseStudyRecord> records = new ArrayList<>();

    private final android.os.Handler handler = new android.os.Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_record);
        setHeaderTitle("观看记录");


        editButton = (TextView) findViewById(R.id.edit_btn);
        editButton.setText("清除");
        // The clear button starts hidden and only runs its confirmation when clicked.
        editButton.setVisibility(View.GONE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogHelper.showConfirmDialog(StudyRecordActivity.this, "确定要清空观看记录么？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Deletes every stored record, then reloads, so the list falls back to the
                        // empty message.
                        DownloadDatabase.deleteStudyRecords();
                        loadRecords();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

            }
        });

        brListView = (BRListView) findViewById(R.id.mBRListView);
        // This activity is the refresh listener, so pulls land in onRefresh and onLoadMore.
        brListView.setRefreshConfig(true, false, this);
        listView = brListView.getListView();

        recordAdapter = new StudyRecordAdapter(this, records);
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try{
                    // Throws for a position outside the adapter's list. That exception, like any
                    // other failure while building the intent, is caught and only printed.
                    CourseStudyRecord item = recordAdapter.getRecord(position);

                    Bundle bundle = new Bundle();

                    Intent intent = new Intent(StudyRecordActivity.this, StudycenterDetailsPlayActivity.class);

                    StudyCenterInfo info = new StudyCenterInfo();
                    // Only the course id and name are copied into the StudyCenterInfo. The
                    // record's jie id travels separately under "key_moudle__id".
                    info.setCourse_id(item.getCourseId());
                    info.courseName = item.getCourseName();

                    intent.putExtra("key_study_center_info", info);
                    intent.putExtra("key_moudle__id", item.getJieId());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
     }


    @Override
    protected void onResume() {
        super.onResume();

        // 延迟500毫秒后刷新观看记录
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRecords();
            }
        }, 500);

    }

    void loadRecords() {
        // The local store is the only source here. The call on size assumes the database never
        // returns null.
        List<CourseStudyRecord> data = DownloadDatabase.selectAllStudyRecords();
        if (data.size()==0) {
            // With no records, only the empty message is shown and the adapter's current list
            // stays as it is.
            brListView.showEmptyMessage("您还没有学习记录，快去学习吧！");
        }else{
            recordAdapter.setRecords(data);
            brListView.dismissState();
        }

    }

    @Override
    public void onRefresh() {
        // Passes this activity both as context and as the retry listener, so a retry comes back
        // through onRetry.
        StudyRecordRequest.getInstance().loadStudyRecords(this, this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRetry() {
        // Posted to the UI thread so onRetry can be called from any thread before it touches the
        // list view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                brListView.dismissState();
                loadRecords();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Draws one row per CourseStudyRecord, and keeps the screen width it read at construction for
     * sizing the icons.
     */
    class StudyRecordAdapter extends BaseAdapter {
        private Context context;
        private List<CourseStudyRecord> records;
        private int screenWidth;

        public StudyRecordAdapter(Context context, List<CourseStudyRecord> records) {
            this.context = context;
            this.records = records;
            screenWidth = ScreenUtils.getScreenWidth(context);
        }

        @Override
        public int getCount() {
            return records.size();
        }



        @Override
        public Object getItem(int i) {
            return getRecord(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return i;
        }

        public CourseStudyRecord getRecord(int position) {
            return records.get(position);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates a row and finds its views only when there is nothing to recycle. The icon
            // size is set just here, so recycled rows keep the size they already have.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.activity_study_record_item, null);
                holder = new ViewHolder();
                holder.icon = (RoundImageView) view.findViewById(R.id.list_icon);
                holder.courseTitle = (TextView) view.findViewById(R.id.course_title);
                holder.videoTitle = (TextView) view.findViewById(R.id.video_title);

                ViewGroup.LayoutParams para = holder.icon.getLayoutParams();
                // The icon height comes from half of the width left after three 16 dp gaps, scaled
                // by 186/330. For example, a 1080 px screen at 3x density gives (1080 − 144) / 2 =
                // 468, so the height is 468 × 186 / 330 = 263.
                int width = (screenWidth - DensityUtils.dipToPx(context, 16.0F) * 3) / 2;
                int height = width * 186 / 330;
                para.height = height;
                // The icon width uses a separate formula. With the same 1080 px screen, (1080 −
                // 135) / 2 = 472 px.
                para.width = (screenWidth - DensityUtils.dipToPx(context, 45.0F)) / 2;
                holder.icon.setLayoutParams(para);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            CourseStudyRecord record = getRecord(i);
            Glide.with(context).load(record.getCourseLogo()).centerCrop().placeholder(R.mipmap.default_list).into(holder.icon);
            holder.courseTitle.setText(record.getCourseName());
            holder.videoTitle.setText(record.getVideoName());
            return view;

        }

        class ViewHolder {
            RoundImageView icon;
            TextView courseTitle;
            TextView videoTitle;
        }

        /**
         * Replaces the adapter's list reference and redraws all rows from the new list.
         */
        public void setRecords(List<CourseStudyRecord> records) {
            this.records = records;
            notifyDataSetChanged();
        }
    }
}
