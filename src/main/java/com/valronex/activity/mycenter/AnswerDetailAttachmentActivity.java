/*
 * Lists the attachments downloaded for one answer detail, grouped by download date, and lets the
 * user open or delete each one. On creation, the id from the intent selects attachment rows from
 * DownloadDatabase. Each row's download id is looked up in the system DownloadManager: rows the
 * manager no longer knows are deleted, and only successful downloads are kept. groupTitles and
 * groupItems are parallel lists shared by the loading, rendering and delete code, and refreshList
 * hands both to the adapter. Deleting removes the download, then its row, then the list entry, and
 * refreshes the adapter in place.
 */
package com.valronex.activity.mycenter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.exam.AttachmentAdapter;
import com.valronex.common.bean.mycenter.AnswerDetailAttachmentBean;
import com.valronex.db.DownloadAttachmentTable;
import com.valronex.utils.DateUtil;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.LogUtil;
import com.valronex.view.EmptyViewCommon;
import com.valronex.view.swipemenu.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**  
 * ClassName:AnswerDetailAttachmentActivity <br/>  
 * Function: 附件下载管理. <br/>  
 */
public class AnswerDetailAttachmentActivity extends BaseActivity2 implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, EmptyViewCommon.OnRefreshListener {
    /**
     * Intent extra key under which callers pass the answer detail id that loadArguments reads.
     */
    public static final String ANSWER_DETAIL_ID = "answerDetailId";
    private ExpandableListView listView;
    private AttachmentAdapter adapter;
    private EmptyViewCommon emptyView;
    private DownloadManager downloadManager;
    private String answerDetailId;
    /**
     * Date titles of the groups. Index i here always names the list at index i of groupItems, so
     * both lists must be added to and removed from together.
     */
    private ArrayList<String> groupTitles = new ArrayList<>();
    /**
     * Attachments per date group, each inner list holding at least one bean: a group is created
     * with its first item and removed when its last item is deleted.
     */
    private ArrayList<List<AnswerDetailAttachmentBean>> groupItems = new ArrayList<>();

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail_attachment);
        // Any exception while reading the intent or building the list is only logged, so the
        // screen stays open with whatever was set up before it.
        try {
            loadArguments();
            initView();
        } catch (Exception e) {
            LogUtil.logError("AnswerDetailAttachmentActivity", e.getMessage());
        }
    }

    //读取参数
    private void loadArguments() throws Exception {
        answerDetailId = getIntent().getStringExtra(ANSWER_DETAIL_ID);
    }

    private void initView() throws Exception {
        setHeaderTitle("下载管理");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        emptyView = (EmptyViewCommon) findViewById(R.id.empty_view);
        emptyView.setWillGoneView(listView);
        emptyView.setOnRefreshLisener(this);
        listView = (ExpandableListView) findViewById(R.id.listView);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        emptyView.showLoading();

        //筛选已下载完成的附件，按日期分组
        List<DownloadAttachmentTable> downloadList = DownloadDatabase.selectAttachments(answerDetailId);
        // A null result from the database is treated as no downloads, and refreshList then shows
        // the empty state.
        if (downloadList != null) {
            for (int i = 0; i < downloadList.size(); i++) {
                DownloadAttachmentTable downloadAttachmentTable = downloadList.get(i);
                if (downloadAttachmentTable != null) {
                    AnswerDetailAttachmentBean item = getDownloadBean(downloadManager, downloadAttachmentTable.getDownloadId());
                    // The download manager has no entry for this id, so the stale row is removed
                    // from the local table.
                    if (item == null) {
                        DownloadDatabase.deleteAttachment(downloadAttachmentTable.getDownloadId());
                    } else {
                        int downloadStatus = item.getDownloadStatus();
                        // Downloads in any other status are skipped but their rows are kept, so
                        // they are checked again the next time the screen is built.
                        if (downloadStatus == DownloadManager.STATUS_SUCCESSFUL) {
                            String datetime = DateUtil.formatMillis(downloadAttachmentTable.getTimestamp(), DateUtil.datePattern);
                            // Groups appear in the order their dates first occur in the query
                            // result: rows dated D1, D2, D1 give titles [D1, D2], with two items
                            // under D1 and one under D2.
                            int index = groupTitles.indexOf(datetime);
                            if (index > -1) {
                                groupItems.get(index).add(item);
                            } else {
                                groupTitles.add(datetime);
                                List<AnswerDetailAttachmentBean> items = new ArrayList<>();
                                items.add(item);
                                groupItems.add(items);
                            }
                        }
                    }
                }
            }
        }
        refreshList();
    }


    /**
     * 刷新列表
     */
    private void refreshList() {
        if (groupTitles.size() > 0 && groupItems.size() > 0) {
            emptyView.hide();
        } else {
            emptyView.showEmpty("");
        }
        // A new adapter is built over the same list objects on each call, so later in-place edits
        // by the delete dialog only need notifyDataSetChanged.
        adapter = new AttachmentAdapter(this, groupTitles, groupItems);
        listView.setAdapter(adapter);
        // With a freshly set adapter every group is collapsed, so the list's count of visible rows
        // equals the number of groups, and each group is then expanded.
        int groupCount = listView.getCount();
        for (int i = 0; i < groupCount; i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void onRefresh() {
        emptyView.showLoading();
        refreshList();
    }

    /**
     * 删除弹框
     */
    public void showDeleteDialog(final View v, final int groupPosition, final int childPosition, boolean isSwipeLeft) {
        // The bean is read before the dialog opens, and the positions are captured for the confirm
        // handler, which removes by those same indexes.
        final AnswerDetailAttachmentBean bean = adapter.getChildItem(groupPosition, childPosition);
        DialogHelper.showConfirmDialog(this, "确定要删除？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                try {
                    deleteDownloadedFile(downloadManager, bean);
                    // list.remove(int) removes by position. Removing the child first and then the
                    // emptied group keeps both lists aligned: deleting the only file under group 1
                    // removes index 1 from both, so group 2 becomes 1 in both.
                    List<AnswerDetailAttachmentBean> list = groupItems.get(groupPosition);
                    list.remove(childPosition);
                    if (list.size() == 0) {
                        groupItems.remove(groupPosition);
                        groupTitles.remove(groupPosition);
                    }

                    if (groupTitles.size() == 0) {
                        emptyView.showEmpty("");
                    }
                    // The adapter holds the same list objects, so notifying it is enough to show
                    // the removals.
                    adapter.notifyDataSetChanged();


                    // The row view is expected to be a SwipeMenuLayout whose swipe menu is closed
                    // after deletion; a cast failure is only logged.
                    SwipeMenuLayout itemLayout = (SwipeMenuLayout) v;
                    itemLayout.closeMenu();
                } catch (Exception e) {
                    LogUtil.logError("AnswerDetailAttachmentActivity", e.getMessage());
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the row's swipe menu; nothing is deleted.
                dialog.cancel();
                try {
                    SwipeMenuLayout itemLayout = (SwipeMenuLayout) v;
                    itemLayout.closeMenu();
                } catch (Exception e) {
                    LogUtil.logError("AnswerDetailAttachmentActivity", e.getMessage());
                }
            }
        });
    }

    /**
     * Looks the bean up through the adapter by position and opens its file; any failure is only
     * logged.
     */
    public void openItem(View v, int groupPosition, int childPosition, boolean isSwipeLeft) {
        try {
            AnswerDetailAttachmentBean bean = adapter.getChildItem(groupPosition, childPosition);
            openDownloadedFile(downloadManager, bean);
        } catch (Exception e) {
            LogUtil.logError("AnswerDetailAttachmentActivity", e.getMessage());
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the click, so the default toggle does not also run; expanding
        // here is animated, while collapsing is not.
        if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition, true);
        }
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false leaves child clicks to the list's default handling.
        return false;
    }

    /** The attachment that the download manager holds under the id, or null when it no longer knows it. */
    private AnswerDetailAttachmentBean getDownloadBean(DownloadManager downloadManager, long downloadId) {
        // try-with-resources closes the cursor on every path, and a null cursor is allowed there
        // and yields null. The query filters on a single id, so only the first row is read.
        try (Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            // The bean carries the title, total bytes, status and local URI as the manager reports
            // them; getColumnIndexOrThrow throws if a column is absent.
            return new AnswerDetailAttachmentBean(downloadId,
                    c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)),
                    c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)),
                    c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)),
                    c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
        }
    }

    /** Removes the download and its file, and the attachment's row. */
    private void deleteDownloadedFile(DownloadManager downloadManager, AnswerDetailAttachmentBean bean) {
        // DownloadManager.remove deletes both the download record and its file. The local row is
        // deleted only afterwards, so if remove throws, the row stays.
        downloadManager.remove(bean.getDownloadId());
        DownloadDatabase.deleteAttachment(bean.getDownloadId());
    }

    /** Opens the downloaded file with an app that views it. */
    private void openDownloadedFile(DownloadManager downloadManager, AnswerDetailAttachmentBean bean) {
        // The manager's URI is preferred; the local URI stored in the bean is parsed only when the
        // manager returns none.
        Uri uri = downloadManager.getUriForDownloadedFile(bean.getDownloadId());
        if (uri == null && bean.getLocalUri() != null) {
            uri = Uri.parse(bean.getLocalUri());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, downloadManager.getMimeTypeForDownloadedFile(bean.getDownloadId()));
        // Grants the chosen viewer read access to the content URI, which it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser uses the file name as its title and lets the user pick the viewing app each
        // time.
        startActivity(Intent.createChooser(intent, bean.getFileName()));
    }
}
