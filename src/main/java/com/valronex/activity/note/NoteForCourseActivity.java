/*
 * Shows one course's notes in an expandable list whose group headers stay pinned at the top, plus
 * a floating button that jumps to the most recently reviewed note. Startup reads the course id
 * from the intent and requests the note list. onNotesLoaded refills groupList and childList, then
 * requests the latest note; whether that request succeeds or fails, the adapter is bound and the
 * list expands toward that note. Deleting a note calls the server, then removes the note from both
 * lists and drops groups left empty. The button's visibility is rechecked 500 ms after scrolling
 * stops, a group is clicked or the pinned header updates, using scroll values cached by onScroll.
 */
package com.valronex.activity.note;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.note.CourseNoteAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.note.CourseNoteListItemInfo;
import com.valronex.common.bean.note.CourseNoteListItemOutInfo;
import com.valronex.common.bean.note.LastestNoteInfo;
import com.valronex.common.bean.note.NotePosition;
import com.valronex.common.request.note.CourseNoteListRequest;
import com.valronex.common.request.note.DeleteNoteRequest;
import com.valronex.common.request.note.LatestNoteRequest;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is itself the listener for list scrolling and clicks, adapter actions, the
 * note-list request, pull-to-refresh and pinned-header binding.
 */
public class NoteForCourseActivity extends BaseActivity2 implements AbsListView.OnScrollListener,ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		CourseNoteAdapter.OnNoteActionListener, CourseNoteListRequest.CourseNoteListCallback, BRExpandableListView.ExpandableRefreshListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener {

	private PinnedHeaderExpandableListView pinnedListView;
	private BRExpandableListView expandableListView;
	private CourseNoteAdapter noteAdapter;
	/**
	 * Replaced in onCreate by the "courseId" intent extra, which is null if the extra is absent.
	 */
	private String courseId = "";
	/**
	 * Parallel to childList: findFlatPosition reads childList.get(i) for each group index i, so
	 * the two lists must line up by index.
	 */
	private ArrayList<CourseNoteListItemOutInfo> groupList = new ArrayList<>();
	private ArrayList<List<CourseNoteListItemInfo>> childList = new ArrayList<>();

	private ImageView lastestNoteBtn;
	private LastestNoteInfo lastestNote;
	private Dialog loadingDialog;
	/**
	 * Set by scrollToChild and read by updateLastestButton to check whether the latest note's
	 * group is expanded; both start at 0.
	 */
	public int selectedGroup,selectedChild;
	/**
	 * These three hold the latest values from onScroll, so updateLastestButton can test visibility
	 * outside the scroll callback.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mynote_for_course);

		// Any exception during setup is printed and swallowed, so the activity stays open even if
		// part of it failed to set up.
		try {

			courseId = getIntent().getStringExtra("courseId");
			String cTitle = getIntent().getStringExtra("courseName");
			boolean fromMyNotePage = getIntent().getBooleanExtra("isFromMyNotePage", false);

			setHeaderTitle(cTitle);
			applyHeaderTheme(true);
			findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);

			initViews();
			loadNoteList();

			HashMap<String, Object> map = new HashMap<>();
			map.put("课程ID", courseId);
			map.put("课程名称", cTitle);
			// The source label is chosen by the isFromMyNotePage flag, which defaults to false.
			map.put("来源页面", fromMyNotePage?"我的笔记页":"课程视频播放页");
			ZhugeTrack.trackEventWithParams(this,"App_全部笔记页-进入全部笔记页",map);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initViews() {
		lastestNoteBtn = (ImageView) findViewById(R.id.gotoLastestNoteBtn);
		expandableListView = (BRExpandableListView) findViewById(R.id.mBRExpandableListView);
		expandableListView.setRefreshConfig(false, false, this);
		pinnedListView = expandableListView.getListView();

		pinnedListView = (PinnedHeaderExpandableListView) findViewById(R.id.mexpandablelist);
		pinnedListView.setOnChildClickListener(this);
		pinnedListView.setClickToggle(this, true);
		pinnedListView.setOnHeaderUpdateListener(this);
		pinnedListView.setOnOutScrollListener(this);
		lastestNoteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expandToLastestNote();
				ZhugeTrack.trackEventWithParams(NoteForCourseActivity.this,"App_全部笔记页-点击回到最近复习按钮",
						null);
			}
		});
	}

	/**
	 * The first onResume comes right after onCreate, which already triggers the latest-note
	 * request through loadNoteList and onNotesLoaded. Later resumes, for example after returning
	 * from NoteDetailActivity, refresh only the latest note.
	 */
	boolean firstResume = true;
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
			return;
		}

		loadLastestNote();
	}


	@Override
	public void onDelete(final CourseNoteListItemInfo info) {
		// The dialog is created once and reused for later deletions.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialogs.createLoadingDialogWithTip(this, "删除中...");
		}
		loadingDialog.show();

		DeleteNoteRequest.create().deleteNote(this,info.notesId, new DeleteNoteRequest.DeleteNoteCallback() {
			@Override
			public void onDeleted() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(NoteForCourseActivity.this, "删除完成");
						dismissLoadingDialog();

						// Local removal runs only after the server confirms the deletion, so a
						// failed request leaves the list unchanged.
						removeNoteLocally(info);
						removeEmptyGroups();

						noteAdapter.notifyDataSetInvalidated();
						// Once the last group has been pruned, the empty-state message replaces
						// the list.
						if(childList == null || childList.size() <= 0) {
							onNoNotes(getString(R.string.not_notes));
						}
					}
				});
			}

			@Override
			public void onError(String msg) {
				ToastUtils.showToast(NoteForCourseActivity.this,msg);
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * Also clears lastestNote when the deleted note is the latest one, so the button and highlight
	 * stop pointing at it.
	 */
	private void removeNoteLocally(CourseNoteListItemInfo info){
		if(lastestNote != null) {
			if(info.notesId.equals(lastestNote.noteId)) {
				lastestNote = null;
			}
		}

		if(childList != null && childList.size() > 0) {
			for(List<CourseNoteListItemInfo> children : childList) {
				if(children != null && children.size() > 0) {
					for( CourseNoteListItemInfo ch : children) {
						if(ch.notesId.equals(info.notesId)) {
							// Breaking right after remove ends the for-each before its iterator
							// advances, avoiding a ConcurrentModificationException; only the first
							// match in each list is removed.
							children.remove(ch);
							break;
						}
					}
				}
			}
		}

		if(groupList != null && groupList.size() > 0) {
			for(CourseNoteListItemOutInfo g : groupList) {
				if(g != null && g.notesPointRouteVos != null && g.notesPointRouteVos.size() > 0) {
					for(CourseNoteListItemInfo ch : g.notesPointRouteVos) {
						if(ch.notesId.equals(info.notesId)) {
							g.notesPointRouteVos.remove(ch);
							break;
						}
					}
				}
			}
		}

	}

	private void removeEmptyGroups(){
		// Iterator.remove is used so that entries can be dropped while the list is being
		// traversed.
		for(Iterator<List<CourseNoteListItemInfo>> it = childList.iterator(); it.hasNext();) {
			List<CourseNoteListItemInfo> g = it.next();
			if(g == null || g.size() <= 0) {
				it.remove();
			}
		}

		for(Iterator<CourseNoteListItemOutInfo> it = groupList.iterator(); it.hasNext();) {
			CourseNoteListItemOutInfo gl = it.next();
			if(gl == null || gl.notesPointRouteVos == null || gl.notesPointRouteVos.size() <= 0) {
				it.remove();
			}
		}

		int gSize = groupList.size();
		int cSize = childList.size();
		LogUtil.logInfo("groupListSize = " + gSize + ", childList = " + cSize);

	}

	private void dismissLoadingDialog(){
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	@Override
	public void onItemClick(CourseNoteListItemInfo note) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToastRes(this, R.string.not_network_tips);
			return;
		}
		Intent intent = new Intent(this, NoteDetailActivity.class);
		// Opens the detail page for this note with ascending sort and from-page value 2.
		intent.putExtra("extras.key.note.id", note.notesId);
		intent.putExtra("extras.key.course.id", courseId);
		intent.putExtra("extras.key.sort", "asc");
		intent.putExtra("extras.key.from.page", 2);
		startActivity(intent);

		ZhugeTrack.trackEventWithParams(this,"App_全部笔记页-点击笔记列表",null);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		scheduleHideButton();
		ZhugeTrack.trackEventWithParams(this,"App_全部笔记页-点击收起笔记列表按钮",null);
		// Returning false leaves the default expand/collapse behaviour in place.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Not consumed here; note taps arrive through the adapter's onItemClick instead.
		return false;
	}

	@Override
	public void onRefresh() {
		loadNoteList();
	}

	@Override
	public View getHeaderView() {
		View headerview = getLayoutInflater().inflate(R.layout.glistview_group_outline, null);
		headerview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return headerview;
	}

	@Override
	public void updateHeader(View headerView, int grouPosition) {

		try {
			// Before bindAdapter runs, noteAdapter is null; that exception and any other are
			// caught below, and the header is left as it was.
			CourseNoteListItemOutInfo group = (CourseNoteListItemOutInfo) noteAdapter.getGroup(grouPosition);

			TextView deleteTv = (TextView) headerView.findViewById(R.id.rightTv);
			deleteTv.setVisibility(View.INVISIBLE);
			TextView groupname = (TextView) headerView.findViewById(R.id.group);
			groupname.setText(group.moduleName);
			groupname.setTextColor(Color.parseColor("#333333"));

			pinnedListView.setClickToggle(this, true);
			boolean isExp = pinnedListView.isGroupExpanded(grouPosition);
			ImageView arr = (ImageView) headerView.findViewById(R.id.arrow);
			// An expanded group shows the down arrow and hides the horizontal line; a collapsed
			// group shows the right arrow and the line.
			if (isExp) {
				arr.setBackgroundResource(R.mipmap.arrow_bottom);
				headerView.findViewById(R.id.horLine).setVisibility(View.GONE);
			} else {
				arr.setBackgroundResource(R.mipmap.arrow_right_big);
				headerView.findViewById(R.id.horLine).setVisibility(View.VISIBLE);
			}
			headerView.findViewById(R.id.headerLy).setBackgroundColor(getResources().getColor(R.color.white));

			scheduleHideButton();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadNoteList() {
		CourseNoteListRequest.create().requestCourseNotes(this,courseId, this);
	}

	private void expandToLastestNote(){
		try {
			// The latest note is used only if the adapter can locate it. Otherwise, or if anything
			// throws, group 0 is expanded instead.
			if(lastestNote != null && ! TextUtils.isEmpty(lastestNote.noteId)) {
				NotePosition notePosition = noteAdapter.findNotePosition(lastestNote.noteId);
				if(notePosition != null) {
					pinnedListView.expandGroup(notePosition.getGroupPosition());
					scrollToChild(notePosition.getGroupPosition(), notePosition.getChildPosition());
					scheduleHideButton();
					return;
				}

			}
			scheduleHideButton();
			pinnedListView.expandGroup(0);
		} catch (Exception e) {
			e.printStackTrace();
			pinnedListView.expandGroup(0);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void scrollToChild(int groupPosition, int childPosition) {
		// Recorded so that updateLastestButton later checks the expansion state of this group.
		selectedGroup = groupPosition;
		selectedChild = childPosition;
		pinnedListView.setSelectedChild(groupPosition,childPosition,true);
		refreshAdapter();
		// Converts the group/child pair into a flat row index covering headers and expanded
		// children, then scrolls that row to 45 dp below the top.
		long pos = pinnedListView.getPackedPositionForChild(groupPosition, childPosition);
		int flatPos = pinnedListView.getFlatListPosition(pos);
		pinnedListView.setSelectionFromTop(flatPos, DensityUtils.dip2px(this,45.0F));
	}

	public void refreshAdapter(){
		if(noteAdapter != null) {
			noteAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onNotesLoaded(ArrayList<CourseNoteListItemOutInfo> groups, ArrayList<List<CourseNoteListItemInfo>> children) {
		// Refills the existing list objects instead of assigning new ones, so the lists passed to
		// CourseNoteAdapter in bindAdapter remain the same objects.
		groupList.clear();
		groupList.addAll(groups);
		childList.clear();
		childList.addAll(children);

		expandableListView.dismissState();

		loadLastestNote();

	}

	private void loadLastestNote() {
		LatestNoteRequest.create().requestLatestNote(this,courseId, new LatestNoteRequest.LatestNoteCallback() {
			@Override
			public void onLatestNote(LastestNoteInfo lastestNote) {
				// 最近复习笔记放进入笔记列表中才有效
				if (containsNote(lastestNote)) {
					// When the note is not in the list, the previously held lastestNote is kept
					// unchanged.
					NoteForCourseActivity.this.lastestNote = lastestNote;
				}

				runOnUiThread(this::bindLatestNote);
			}

			private void bindLatestNote() {
				bindAdapter();
			}

			@Override
			public void onLoadError(boolean isNoNetwork, String msg) {

				// The error path also binds the adapter, so the note list appears even when the
				// latest-note request fails.
				runOnUiThread(this::bindFailure);
			}

			private void bindFailure() {
				bindAdapter();
			}
		});
	}

	/**
	 * A linear scan over every group's notes, comparing ids.
	 */
	private boolean containsNote(LastestNoteInfo lastestNote){

		if(lastestNote != null && childList != null && childList.size() > 0) {
			for(List<CourseNoteListItemInfo> children : childList) {
				if(children != null && children.size() > 0) {
					for( CourseNoteListItemInfo ch : children) {
						if(ch.notesId.equals(lastestNote.noteId)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	private void bindAdapter() {
		// The adapter is created and attached only once; later calls just update the latest note
		// and expand toward it again.
		if(noteAdapter == null) {
			noteAdapter = new CourseNoteAdapter(this, groupList, childList);
			pinnedListView.setAdapter(noteAdapter);
			pinnedListView.setOnHeaderUpdateListener(this);
			noteAdapter.setOnNoteActionListener(this);
		}
		noteAdapter.setLatestNote(lastestNote);
		expandToLastestNote();
	}

	@Override
	public void onFailed(String tips) {
		expandableListView.showMessage(tips);
	}

	@Override
	public void onNoNotes(String msg) {
		expandableListView.showStateMessage(msg, R.mipmap.icon_empty_notes);
	}

	@Override
	public void onNetworkError() {
		expandableListView.showNoNetwork();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending visibility check so it cannot run after the activity is destroyed.
		handler3.removeCallbacks(hideButtonTask);
		super.onDestroy();
	}

	/**
	 * Created during activity construction, so it posts to the main thread's looper.
	 */
	Handler handler3 = new Handler();

	Runnable hideButtonTask = new Runnable() {
		@Override
		public void run() {
			updateLastestButton();
		}
	};

	private void scheduleHideButton() {
		// Each call posts another run 500 ms later without removing earlier pending runs, so
		// bursts of calls lead to several checks.
		handler3.postDelayed(hideButtonTask,500);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			scheduleHideButton();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	private void updateLastestButton() {
		if(lastestNote == null || TextUtils.isEmpty(lastestNote.noteId)) {
			lastestNoteBtn.setVisibility(View.GONE);
			return;
		}

		boolean expand = pinnedListView.isGroupExpanded(selectedGroup);
		if (!expand) {
			lastestNoteBtn.setVisibility(View.VISIBLE);
			return;
		}

		// Zero means onScroll has not reported any rows yet, so the button is left as it is.
		if (totalItemCount <= 0) {
			return;
		}

		// findFlatPosition counts rows from 1, and subtracting 1 gives a 0-based flat index.
		// Example: group A expanded with 2 notes, group B expanded with 3 notes, latest note
		// second in B: the count reaches 6, giving index 5. With firstVisibleItem 2 and
		// visibleItemCount 4, rows 2 to 5 are visible, so the button is hidden.
		int flatPosition = findFlatPosition(lastestNote.noteId)-1;

		// The upper bound is exclusive, so only a note within the visible rows counts as on screen
		// and hides the button.
		if (flatPosition >= firstVisibleItem && flatPosition < firstVisibleItem + visibleItemCount) {
			lastestNoteBtn.setVisibility(View.GONE);
		} else {
			lastestNoteBtn.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 遍历展开的分组获取笔记的索引
	 */
	public int findFlatPosition(String noteId) {
		// Loops over groupList's size and reads childList by the same index.
		int gSize = groupList.size();
		int index = 0;

		for(int i = 0; i < gSize; i++) {
			// Every group header adds one row; children add rows only while their group is
			// expanded.
			index ++;
			List<CourseNoteListItemInfo> childChapterInfos = childList.get(i);
			boolean isExp = pinnedListView.isGroupExpanded(i);
			if (childChapterInfos != null && isExp) {
				int cSize = childChapterInfos.size();
				for (int j = 0; j < cSize; j++) {
					index ++;
					CourseNoteListItemInfo courseNoteListItemInfo = (CourseNoteListItemInfo) noteAdapter.getChild(i, j);
					if(noteId.equals(courseNoteListItemInfo.notesId)) {
						return index;
					}
				}
			}
		}

		// Reached when the note is not found, returning the total count of rows.
		// updateLastestButton then tests the last row.
		return index;
	}

	@Override
	public void onLoadMore() {

	}
}
