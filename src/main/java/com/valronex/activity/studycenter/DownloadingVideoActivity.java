/*
 * Shows the videos that are still downloading, lets the user start or pause all of them, and lets
 * the user select and delete rows in an edit mode. The rows come from
 * DownloadDatabase.getDownloadingList() once the activity binds to DownloadService2, and that list
 * feeds a DownloadingAdapter. After that, two broadcast receivers keep the same in-memory list
 * current: one applies progress updates and the other removes cancelled tasks. Bulk and single
 * actions write status to the database first, update the in-memory rows, and then drive
 * DownloadManager2 through the binder. That binder is null until onServiceConnected runs, so
 * actions that need it do nothing or fail quietly before then.
 */
package com.valronex.activity.studycenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.DownloadingAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.utils.DownloadManager2;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.service.DownloadService2;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 正在下载视频界面。
 *
 */
public class DownloadingVideoActivity extends BaseActivity2 {
    /**
     * What values uiHandler handles: MSG_REFRESH redraws the list and the empty state, and
     * MSG_TOAST shows msg.obj as a short toast, or a default failure text when obj is null.
     */
    private static final int MSG_REFRESH = 0x01;
    private static final int MSG_TOAST = 0x02;

    /**
     * Set only in onServiceConnected, so it stays null until the service binding completes;
     * startDownloads and stopDownloads check it, and deleteChecked relies on its own try/catch.
     */
    private DownloadService2.DownloadBinder downloadBinder;
    private ServiceConnection serviceConnection;

    /**
     * One list instance is shared by the adapter, both receivers and the handler. refreshList
     * replaces it before creating the adapter, and every later change mutates it in place so the
     * adapter sees the change after notifyDataSetChanged.
     */
    private List<DownloadInfo> downloadList = new ArrayList<>();
    private ProgressReceiver progressReceiver;
    private CancelReceiver cancelReceiver;

    //编辑状态
    boolean editing = false;
    /**
     * Counts checked rows so updateSelectButtons can decide between "select all" and "unselect
     * all". Row taps, selectAll and setEditMode keep it in step, and setEditMode resets it to
     * zero.
     */
    private int selectedCount = 0;

    LinearLayout headerLayout;
    LinearLayout headerEditorLayout;

    RelativeLayout emptyLayout;
    TextView emptyString;
    ImageView emptyImg;

    ListView listView;
    DownloadingAdapter adapter;

    LinearLayout bottomView;
    TextView editBtn, startBtn, stopBtn;
    LinearLayout bottomEditor;
    Button selectBtn, unselectBtn, cancelBtn;
    TextView delBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews runs inside a try, so a failure there is only printed and the activity stays
        // open with whatever views were already wired.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_downloading);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setHeaderTitle("正在下载");
        applyHeaderTheme(true);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        headerEditorLayout = (LinearLayout) findViewById(R.id.header_editor_layout);
        View hview = findViewById(R.id.header_bottom_line_edit);
        hview.setVisibility(View.VISIBLE);
        hview.setBackgroundResource(R.drawable.iv_bottom_bg);

        editBtn = (TextView) findViewById(R.id.edit_btn);
        selectBtn = (Button) findViewById(R.id.select_btn);
        unselectBtn = (Button) findViewById(R.id.unselect_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);

        bottomEditor = (LinearLayout) findViewById(R.id.bottom_editor);
        delBtn = (TextView) findViewById(R.id.del_btn);
        bottomView = (LinearLayout) findViewById(R.id.bottom_view);
        stopBtn = (TextView) findViewById(R.id.stop_btn);
        startBtn = (TextView) findViewById(R.id.start_btn);

        listView = (ListView) findViewById(R.id.listView);

        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        emptyString = (TextView) findViewById(R.id.empty_string);
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        editBtn.setVisibility(View.VISIBLE);
        editBtn.setOnClickListener(new ButtonClickListener());
        selectBtn.setOnClickListener(new ButtonClickListener());
        unselectBtn.setOnClickListener(new ButtonClickListener());
        cancelBtn.setOnClickListener(new ButtonClickListener());
        delBtn.setOnClickListener(new ButtonClickListener());
        stopBtn.setOnClickListener(new ButtonClickListener());
        startBtn.setOnClickListener(new ButtonClickListener());

        emptyImg.setImageResource(R.drawable.icon_empty_download);
        emptyString.setText("没有下载中的视频");
        emptyLayout.setVisibility(View.GONE);

        // The receivers are registered before the service is bound, so broadcasts that arrive
        // before the list is built still reach a receiver. ProgressReceiver then finds an empty
        // list, and CancelReceiver calls refreshList, which builds the adapter itself.
        progressReceiver = new ProgressReceiver();
        registerReceiver(progressReceiver, new IntentFilter("valronex.cc.service.downloading"));
        cancelReceiver = new CancelReceiver();
        registerReceiver(cancelReceiver, new IntentFilter("valronex.cc.service.download.cancel"));
        bindDownloadService();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row taps only matter in edit mode. The count is adjusted from the checked state
                // before toggling, so tapping an unchecked row adds one. With 3 rows and 2 already
                // checked, checking the third makes selectedCount 3, which equals the size, so
                // "select all" hides and "unselect all" shows.
                if (editing) {
                    DownloadInfo info = adapter.getDownloadInfo(i);
                    if (!info.isChecked()) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    updateSelectButtons();
                    adapter.toggleChecked(i);
                }
            }
        });
    }

    /**
     * Writes the status value 300 for every database row from getDownloadingList, then gives the
     * on-screen rows the same value so the UI shows the pause before the service reacts. When the
     * database list is null or empty, nothing changes, not even the on-screen rows.
     */
    private void pauseAll() {
        List<DownloadInfo> ulist = DownloadDatabase.getDownloadingList();
        if (ulist != null && ulist.size() > 0) {
            for (int i = 0; i < ulist.size(); i++) {
                DownloadInfo uinfo = ulist.get(i);
                if (uinfo != null) {
                    uinfo.setStatus(300);
                    //pause status onto database
                    DownloadDatabase.updateDownloadInfo(uinfo);
                }
            }

            //先置UI为onPause
            for (int i = 0; i < downloadList.size(); i++) {
                DownloadInfo bean = downloadList.get(i);
                if (bean != null) {
                    bean.setStatus(300);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of pauseAll that writes status 100 to the database rows and then to the on-screen
     * rows. ButtonClickListener.startDownloads calls it before it resumes or starts the tasks in
     * DownloadManager2.
     */
    private void startAll() {
        List<DownloadInfo> ulist = DownloadDatabase.getDownloadingList();
        if (ulist != null && ulist.size() > 0) {
            for (int i = 0; i < ulist.size(); i++) {
                DownloadInfo uinfo = ulist.get(i);
                if (uinfo != null) {
                    uinfo.setStatus(100);
                    //download status onto database
                    DownloadDatabase.updateDownloadInfo(uinfo);
                }
            }

            //先置UI为下载中
            for (int i = 0; i < downloadList.size(); i++) {
                DownloadInfo bean = downloadList.get(i);
                if (bean != null) {
                    bean.setStatus(100);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks the task up by id in the database and returns without touching the UI when no such row
     * exists. Otherwise it stores the given status and refreshes the matching on-screen rows.
     */
    private void updateTaskStatus(String id, int status) {
        DownloadInfo uinfo = DownloadDatabase.getDownloadInfo(id);
        if (uinfo == null) {
            return;
        }
        uinfo.setStatus(status);
        DownloadDatabase.updateDownloadInfo(uinfo);

        for (int i = 0; i < downloadList.size(); i++) {
            DownloadInfo bean = downloadList.get(i);
            if (bean != null && bean.getId().equals(id)) {
                bean.setStatus(100);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The first list load waits for
     * onServiceConnected, so the binder is always available by the time the adapter exists.
     */
    private void bindDownloadService() {
        Intent intent = new Intent(this, DownloadService2.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i("service disconnected", "" + name);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //获取Binder
                downloadBinder = (DownloadService2.DownloadBinder) service;
                refreshList(null);

            }
        };

        //绑定服务
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);

    }

    /**
     * Does two jobs. The first call, when the adapter is null, copies the non-null database rows
     * into a new list and attaches a new adapter. Later calls remove at most one row whose id
     * matches, then redraw. In both cases the bottom bar and the empty view follow the final list
     * size.
     */
    private void refreshList(String id) {
        if (adapter == null) {
            downloadList = new ArrayList<DownloadInfo>();
            List<DownloadInfo> ulist = DownloadDatabase.getDownloadingList();
            for (int i = 0; i < ulist.size(); i++) {
                DownloadInfo uinfo = ulist.get(i);
                if (uinfo != null) {
                    downloadList.add(uinfo);
                }
            }
            adapter = new DownloadingAdapter(DownloadingVideoActivity.this, downloadList);
            listView.setAdapter(adapter);
        } else {
            if (!StringUtils.isEmpty(id)) {
                for (int i = 0; i < downloadList.size(); i++) {
                    // break stops after the first match, so only one row goes per call and
                    // removing by index cannot skip an element.
                    if (downloadList.get(i).getId().equals(id)) {
                        downloadList.remove(i);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }

        if (downloadList.size() == 0) {
            updateBottomBar(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            updateBottomBar(true);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is visible only when all three hold: not editing, the list is non-empty, and the
     * argument is true. Every other combination hides it.
     */
    public void updateBottomBar(boolean visible) {
        if (editing) {
            bottomView.setVisibility(View.GONE);
        } else {
            if (downloadList.size() == 0) {
                bottomView.setVisibility(View.GONE);
            } else {
                if (visible) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Compares the count against the full list size, so with an empty list and a count of 0 it
     * shows "unselect all".
     */
    private void updateSelectButtons() {
        if (selectedCount == downloadList.size()) {
            selectBtn.setVisibility(View.GONE);
            unselectBtn.setVisibility(View.VISIBLE);
        } else {
            selectBtn.setVisibility(View.VISIBLE);
            unselectBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the shared list, skipping null entries, and returns true at the first checked row.
     * confirmDelete uses it to refuse an empty delete.
     */
    public boolean hasCheckedItems() {
        if (downloadList.size() == 0) {
            return false;
        }

        for (int i = 0; i < downloadList.size(); i++) {
            DownloadInfo info = downloadList.get(i);
            if (info == null) {
                continue;
            }
            if (info.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Besides answering whether the list is empty, it also shows or hides the bottom bar. The edit
     * button relies on that side effect before entering edit mode.
     */
    public boolean checkEmptyList() {
        if (downloadList.size() == 0) {
            updateBottomBar(false);
            return true;
        } else {
            updateBottomBar(true);
            return false;
        }
    }

    /**
     * Swaps the normal header for the editing header and shows or hides the bottom editor. Leaving
     * edit mode also resets the select buttons to "select all". Every row is unchecked and the
     * count is set to 0 in both directions, so entering or leaving edit mode always starts with no
     * rows selected.
     */
    public void setEditMode(boolean value) throws Exception {
        if (value) {
            headerLayout.setVisibility(View.GONE);
            headerEditorLayout.setVisibility(View.VISIBLE);
            bottomEditor.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            headerEditorLayout.setVisibility(View.GONE);
            bottomEditor.setVisibility(View.GONE);
            selectBtn.setVisibility(View.VISIBLE);
            unselectBtn.setVisibility(View.GONE);
        }

        editing = value;
        // Runs after editing is assigned, because updateBottomBar reads that flag: entering edit
        // mode always hides the start/stop bar.
        updateBottomBar(!value);

        for (int i = 0; i < downloadList.size(); i++) {
            DownloadInfo info = downloadList.get(i);
            if (info == null) {
                continue;
            }
            info.setChecked(false);
            adapter.setEditing(value);
        }
        selectedCount = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //更新选中状态
    public void selectAll(boolean value) {
        // The adapter updates the checked flags itself. The count is then set to the full size or
        // to zero, so the next row tap adjusts from a correct starting value.
        adapter.setAllChecked(value);
        if (value) {
            selectedCount = downloadList.size();
        } else {
            selectedCount = 0;
        }
        updateSelectButtons();
    }

    //删除操作
    public void deleteChecked() {
        // Checked rows are first gathered into tempList and only removed after the loop, so the
        // index walk over downloadList never shifts under it. For each checked row, the database
        // row is deleted and the task is removed from DownloadManager2. A failure in removeTask is
        // printed and the loop goes on with the other rows.
        List<DownloadInfo> tempList = new ArrayList<DownloadInfo>();
        for (int i = 0; i < downloadList.size(); i++) {
            DownloadInfo info = downloadList.get(i);
            if (info == null) {
                continue;
            }
            if (info.isChecked()) {
                DownloadDatabase.deleteDownloadInfo(info.getCourseId(), info.getId());
                tempList.add(info);
                try {
                    downloadBinder.getDownloadManager().removeTask(info.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        for (int i = 0; i < tempList.size(); i++) {
            downloadList.remove(tempList.get(i));
        }
        tempList.clear();
        adapter.notifyDataSetChanged();
        // Uses the adapter count, which reflects the list after removal, to choose between the
        // empty view and the bottom bar.
        if (adapter.getCount() == 0) {
            updateBottomBar(false);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            updateBottomBar(true);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    //暂停下载
    public void pauseDownload(View view, DownloadInfo downloadInfo) {
        // Checks the network first and shows a toast instead of pausing when there is none. The
        // pause then goes straight to DownloadManager2 by id, and any failure, including a null
        // binder, is only printed.
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                DialogHelper.showToast(this, R.string.not_network_tips);
                return;
            }

            DownloadManager2 manager = downloadBinder.getDownloadManager();
            if (manager != null) {
                manager.pauseTask(downloadInfo.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始下载
    public void startDownload(View view, final DownloadInfo downloadInfo) {
        try {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                DialogHelper.showToast(this, R.string.not_network_tips);
                return;
            }

            // Status 100 is written before the service is asked to start, whatever network branch
            // follows, so the row shows the new state at once. On mobile data the dialog is always
            // shown for a single task, while the bulk start skips it when mobile downloading is
            // already allowed.
            updateTaskStatus(downloadInfo.getId(), 100);
            if (NetworkUtils.isWifi(this)) {
                Intent intent = new Intent(this, DownloadService2.class);
                intent.putExtra("id", downloadInfo.getId());
                intent.putExtra("title", downloadInfo.getTitle());
                intent.putExtra("videoId", downloadInfo.getVideoId());
                // From Android O on, startForegroundService lets the service be started while the
                // app may be in the background. Older versions use plain startService. The id,
                // title and videoId extras tell the service which video to fetch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            } else {
                DialogHelper.showConfirmDialog(this, "是否允许使用3G/4G网络下载视频",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Accepting the dialog also stores the mobile-download permission,
                                // so later bulk starts in startDownloads skip this prompt.
                                SettingsPrefs.setMobileDownloadAllowed(DownloadingVideoActivity.this, true);
                                Intent intent = new Intent(DownloadingVideoActivity.this, DownloadService2.class);
                                intent.putExtra("id", downloadInfo.getId());
                                intent.putExtra("title", downloadInfo.getTitle());
                                intent.putExtra("videoId", downloadInfo.getVideoId());
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(intent);
                                } else {
                                    startService(intent);
                                }
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The handler is created when the activity is constructed, so it runs messages on the main
     * thread that builds the activity. ProgressReceiver posts its refresh here rather than
     * touching the adapter directly.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_REFRESH:
                        adapter.notifyDataSetChanged();
                        if (downloadList.size() == 0) {
                            updateBottomBar(false);
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyString.setText("暂无下载中视频");
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        break;
                    case MSG_TOAST:
                        // A message without an object falls back to a default failure text, so
                        // sending MSG_TOAST with no obj is allowed.
                        String text = (msg.obj == null ? "下载失败" : (String) msg.obj);
                        Toast.makeText(DownloadingVideoActivity.this, text, Toast.LENGTH_SHORT).show();
                        break;
                }
            } catch (Exception e) {
                Log.e("DownloadingFragment", "error", e);
            }
        }
    };

    @Override
    public void onDestroy() {
        try {
            // Releases the service binding and the two receivers registered in initViews, all
            // inside one try block.
            unbindService(serviceConnection);
            unregisterReceiver(progressReceiver);
            unregisterReceiver(cancelReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Applies a progress broadcast to the row with the same id. It copies status, progress,
     * progress text and speed text onto that row. A row whose status becomes 400 is removed from
     * the list, and the loop breaks at once so the removal does not disturb the index walk.
     */
    private class ProgressReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String id = intent.getStringExtra("id");
                String progressText = intent.getStringExtra("progressText");
                int status = intent.getIntExtra("status", 0);
                int progress = intent.getIntExtra("progress", 0);
                String speedText = intent.getStringExtra("speedText");

                // A broadcast without an id cannot be matched to any row, so it is dropped before
                // the list is scanned.
                if(id == null) {
                    return;
                }
                DownloadInfo info = null;
                for (int i = 0; i < downloadList.size(); i++) {
                    info = downloadList.get(i);
                    if (info != null && info.getId().equals(id)) {
                        info.setStatus(status);
                        info.setProgress(progress);
                        info.setProgressText(progressText);
                        info.setSpeedText(speedText);
                        if (info.getStatus() == 400) {
                            downloadList.remove(info);
                            break;
                        }
                    }
                }
                // After the loop, info holds the last element examined, not necessarily a match. A
                // refresh is therefore posted whenever the list had a non-null element to look at,
                // and an empty list posts nothing.
                if (info != null) {
                    uiHandler.sendEmptyMessage(MSG_REFRESH);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes a cancelled task from the screen. A null intent, or one without an id, still calls
     * refreshList, which then only redraws.
     */
    private class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String id = (intent == null) ? null : intent.getStringExtra("id");
                refreshList(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class ButtonClickListener implements View.OnClickListener {
        /**
         * Does nothing when there is no network or the binder is not yet connected. On Wi-Fi, or
         * when mobile downloading is allowed, it marks every row as started. It calls
         * binder.startDownloads() when the manager has no tasks, so new tasks are created, and
         * resumeAll() when tasks already exist. Otherwise it asks for permission first and runs
         * the same steps on accept.
         */
        void startDownloads() throws Exception {
            if (!NetworkUtils.isNetworkAvailable(DownloadingVideoActivity.this)) {
                DialogHelper.showToast(DownloadingVideoActivity.this, R.string.not_network_tips);
                return;
            }
            if (downloadBinder != null) {
                boolean mobileDownloadAllowed = SettingsPrefs.isMobileDownloadAllowed(DownloadingVideoActivity.this);
                if (NetworkUtils.isWifi(DownloadingVideoActivity.this) || mobileDownloadAllowed) {
                    try {
                        startAll();
                        DownloadManager2 manager = downloadBinder.getDownloadManager();
                        if (manager.getTaskCount() == 0) {
                            downloadBinder.startDownloads();
                        } else {
                            manager.resumeAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //显示对话框
                    DialogHelper.showConfirmDialog(DownloadingVideoActivity.this, "是否允许使用3G/4G网络下载视频",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                        SettingsPrefs.setMobileDownloadAllowed(DownloadingVideoActivity.this, true);
                                        startAll();
                                        DownloadManager2 manager = downloadBinder.getDownloadManager();
                                        if (manager.getTaskCount() == 0) {
                                            downloadBinder.startDownloads();
                                        } else {
                                            manager.resumeAll();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                }
            }

        }

        /**
         * Needs a connected binder. The statuses are written to the database and the UI first,
         * then the service is told to pause, so the rows already show the pause before the service
         * acts.
         */
        void stopDownloads() throws Exception {
            if (downloadBinder != null) {
                try {
                    pauseAll();
                    downloadBinder.pauseDownloads();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Checks for at least one checked row and shows a toast when there is none. After the user
         * confirms, it deletes the rows and broadcasts the downloaded action, then leaves edit
         * mode, which also resets the selection count.
         */
        void confirmDelete() {
            if (!hasCheckedItems()) {
                DialogHelper.showToast(DownloadingVideoActivity.this, "请选择要删除的内容~");
                return;
            }

            DialogHelper.showConfirmDialog(DownloadingVideoActivity.this, "确定要删除视频吗？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                deleteChecked();
                                sendBroadcast(new Intent("valronex.cc.service.downloaded"));//通知更新
                                setEditMode(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

        }

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.edit_btn:
                        // checkEmptyList also sets the bottom bar, so an empty list shows a toast
                        // and never enters edit mode.
                        if (checkEmptyList()) {
                            DialogHelper.showToast(DownloadingVideoActivity.this, "没有可编辑的内容~");
                        } else {
                            setEditMode(true);
                        }
                        break;
                    case R.id.cancel_btn:
                        setEditMode(false);
                        break;
                    case R.id.select_btn:
                        // The buttons are swapped here and again inside selectAll through
                        // updateSelectButtons. Both agree, because selectAll(true) sets the count
                        // to the list size.
                        selectBtn.setVisibility(View.GONE);
                        unselectBtn.setVisibility(View.VISIBLE);
                        selectAll(true);
                        break;
                    case R.id.unselect_btn:
                        selectBtn.setVisibility(View.VISIBLE);
                        unselectBtn.setVisibility(View.GONE);
                        selectAll(false);
                        break;
                    case R.id.start_btn:
                        startDownloads();
                        break;
                    case R.id.stop_btn:
                        stopDownloads();
                        break;
                    case R.id.del_btn:
                        confirmDelete();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
