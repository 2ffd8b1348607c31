/*
 * Builds the note pages once, in showNotes, from whichever path reaches it first: directly when no
 * course id is passed, or from a callback of the course note request. The fetched groups are
 * flattened into page order, optionally kept to one module, and the pager opens on the starting
 * note. Paging is switched per gesture in dispatchTouchEvent from the player's touch listener, and
 * held off while the header is hidden.
 */
package com.valronex.activity.note;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.note.NoteDetailPagerAdapter;
import com.valronex.common.bean.note.CourseNoteListItemInfo;
import com.valronex.common.bean.note.CourseNoteListItemOutInfo;
import com.valronex.common.request.note.CourseNoteListRequest;
import com.valronex.fragment.note.NoteDetailFragment;
import com.valronex.view.ControlViewpger;
import com.valronex.view.guidehelper.GuideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记详情：左右滑动翻看本课程（从课程播放页进入时为本模块）的笔记，每条笔记一页 NoteDetailFragment。
 * 打开时先取课程的笔记列表（uri_note_by_courseid_expand）排好页面，停在传入的那条笔记上；
 * 列表取不到时只显示传入的那条。
 * <p>
 * 页面里的视频播放器通过 {@link #setTouchListener} 告诉本页触摸点是否在播放器以外（播放器上的滑动不翻页），
 * 通过 {@link #setBackPressedListener} 先处理返回键（如退出全屏），全屏时用 {@link #hideHeader} 隐藏标题栏。
 */
public class NoteDetailActivity extends BaseActivity2 {

    /**
     * The note id picks the starting page; an empty course id skips the list request, and an empty
     * module id keeps every module.
     */
    public static final String EXTRAS_KEY_NOTE_ID = "extras.key.note.id";
    public static final String EXTRAS_KEY_COURSE_ID = "extras.key.course.id";
    public static final String EXTRAS_KEY_MODULE_ID = "extras.key.module.id";

    private ControlViewpger viewPager;
    private NoteDetailPagerAdapter pagerAdapter;

    private String noteId;
    private String courseId;
    private String moduleId;

    /** 页面只排一次 */
    private boolean pagesReady = false;

    private OnTouchEventListener touchListener;
    private OnBackPressedListener backPressedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        setHeaderTitle(getString(R.string.note_detail_title));
        applyHeaderTheme(true);

        noteId = getIntent().getStringExtra(EXTRAS_KEY_NOTE_ID);
        courseId = getIntent().getStringExtra(EXTRAS_KEY_COURSE_ID);
        moduleId = getIntent().getStringExtra(EXTRAS_KEY_MODULE_ID);

        viewPager = (ControlViewpger) findViewById(R.id.note_detail_pager);

        // With no course id there is no list to fetch, so the starting note alone is shown at
        // once.
        if (TextUtils.isEmpty(courseId)) {
            showNotes(null);
        } else {
            loadNoteIds();
        }
    }

    /**
     * 取课程的笔记列表，得到翻页用的笔记顺序
     */
    private void loadNoteIds() {
        CourseNoteListRequest.create().requestCourseNotes(this, courseId, new CourseNoteListRequest.CourseNoteListCallback() {
            @Override
            public void onNetworkError() {
                showNotes(null);
            }

            @Override
            public void onFailed(String msg) {
                showNotes(null);
            }

            @Override
            public void onNoNotes(String msg) {
                showNotes(null);
            }

            @Override
            public void onNotesLoaded(ArrayList<CourseNoteListItemOutInfo> groups, ArrayList<List<CourseNoteListItemInfo>> items) {
                // groups and items are parallel: items.get(i) holds the notes of groups.get(i), so
                // group order then note order becomes page order.
                List<String> ids = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    // 从课程播放页进入时只翻看本模块的笔记
                    if (!TextUtils.isEmpty(moduleId) && !moduleId.equals(String.valueOf(groups.get(i).moduleId))) {
                        // The module id is compared as a string, so moduleId "12" keeps only
                        // groups whose moduleId prints as 12.
                        continue;
                    }
                    for (CourseNoteListItemInfo item : items.get(i)) {
                        ids.add(item.notesId);
                    }
                }
                showNotes(ids);
            }
        });
    }

    /**
     * 排好页面：ids 里有传入的笔记时按 ids 排，否则只有传入的那条
     */
    private void showNotes(List<String> ids) {
        // The first call builds the pages and later ones do nothing; nothing is built once the
        // activity is finishing.
        if (pagesReady || isFinishing()) {
            return;
        }
        pagesReady = true;
        // A list lacking the starting note, or no list at all, falls back to a single page, so the
        // pager never opens on another note.
        if (ids == null || !ids.contains(noteId)) {
            ids = new ArrayList<>();
            ids.add(noteId);
        }
        List<NoteDetailFragment> fragments = new ArrayList<>();
        for (String id : ids) {
            fragments.add(NoteDetailFragment.newInstance(id));
        }
        pagerAdapter = new NoteDetailPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Example: ids [a, b, c] with noteId c gives index 2, so the pager jumps to the third page
        // without animation; index 0 needs no call since the pager starts there.
        int index = ids.indexOf(noteId);
        if (index > 0) {
            viewPager.setCurrentItem(index, false);
        }
        if (fragments.size() > 1) {
            // 「左右滑动查看其它笔记」，只显示一次
            GuideHelper.showGuide(this);
        }
    }

    /**
     * 退出全屏播放时显示标题栏
     */
    public void showHeader() {
        setHeaderVisible(true);
        // Paging is re-enabled here because hideHeader turned it off and dispatchTouchEvent only
        // updates it while the header shows.
        viewPager.setCanScroll(true);
    }

    /**
     * 全屏播放时隐藏标题栏，也不翻页
     */
    public void hideHeader() {
        setHeaderVisible(false);
        viewPager.setCanScroll(false);
    }

    /**
     * One listener is kept; a later call replaces it.
     */
    public void setTouchListener(OnTouchEventListener listener) {
        this.touchListener = listener;
    }

    public void setBackPressedListener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时决定这次滑动能否翻页：按在播放器上时不翻页，滑动交给播放器（拖动进度等）
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && touchListener != null && viewPager != null
                && isHeaderShown()) {
            // The value set on ACTION_DOWN holds for the whole gesture. While the header is hidden
            // this is skipped, so paging stays off in full screen.
            viewPager.setCanScroll(touchListener.onTouchEvent(ev));
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHeaderShown() {
        android.view.View header = findViewById(R.id.header_layout);
        // A layout without the header view counts as shown.
        return header == null || header.getVisibility() == android.view.View.VISIBLE;
    }

    @Override
    public void onBackPressed() {
        // 播放器先处理返回键（如全屏时退出全屏）
        if (backPressedListener != null && backPressedListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 触摸监听
     */
    public interface OnTouchEventListener {
        /**
         * @return true：触摸点在播放器以外
         */
        boolean onTouchEvent(MotionEvent ev);
    }

    /**
     * 返回键监听
     */
    public interface OnBackPressedListener {
        /**
         * @return true：已经处理了返回键
         */
        boolean onBackPressed();
    }
}
