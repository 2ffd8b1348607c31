/*
 * Shows interview questions in a swipeable pager, one question per page. Either one page is built
 * from a single question id, or a numbered run of pages is built for a column; the page count
 * comes from the intent or from a server request. The recordInfo object collects reading time. It
 * is saved through StudyRecordManager on every page change and on pause, and onResume restarts its
 * clock. After each page change, an asynchronous lookup by sequence number puts that page's
 * question id and title into the record, so the next save uses them.
 */
package com.valronex.activity.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.common.bean.interview.InterviewInfo;
import com.valronex.common.UserManager;
import com.valronex.common.callback.ResponseCallback;
import com.valronex.common.request.resetful.HttpUtils;
import com.valronex.db.InterviewRecorderInfoTable;
import com.valronex.fragment.webview.InterviewDetailViewFragment;
import com.valronex.manager.StudyRecordManager;
import com.valronex.utils.ActivityUtils;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.StringUtils;
import com.valronex.view.CustomViewPager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 面试题目 详情页
 */
public class InterviewDetailActivity extends BaseActivity2 {

  /**
   * The extra stored under this key is read as the whole InterviewInfo that describes what to
   * show.
   */
  public static final String EXTRA_KEY_INTERVIEW_INFO = "extra_key_is_single_page";
  @BindView(R.id.header_layout) LinearLayout mHeaderLayout;
  private InterviewInfo interviewInfo;
  /**
   * One record object is reused for every save. Its fields are overwritten before each save, never
   * reallocated.
   */
  private InterviewRecorderInfoTable recordInfo = new InterviewRecorderInfoTable();
  @BindView(R.id.viewPager) CustomViewPager mViewPager;
  @BindView(R.id.more_page_view) LinearLayout mMorePageView;
  @BindView(R.id.curr_view) TextView mCurrView;
  @BindView(R.id.total_view) TextView mTotalView;
  InterviewPagerAdapter pagerAdapter;
  /**
   * One-based number of the page on screen. onPause stores it as the record's position.
   */
  int currentPage = 1;
  /**
   * True while setupViewPager moves the pager to the starting page. That move saves no record.
   */
  boolean isInitialJump;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityUtils.init(this);
    setContentView(R.layout.activity_interview_detail);
    ButterKnife.bind(this);
    // Any exception here, for example a missing extra that leaves interviewInfo null, is only
    // printed. The screen then stays without pages.
    try {
      QMUIStatusBarHelper.translucent(this);
      mHeaderLayout.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(this), 0, 0);
      setHeaderTitle("题目详情");
      interviewInfo = (InterviewInfo) getIntent().getSerializableExtra(EXTRA_KEY_INTERVIEW_INFO);
      recordInfo.userId = UserManager.getUserId(this);
      recordInfo.columnId = interviewInfo.questionColumnId;
      recordInfo.columnName = interviewInfo.questionColumnNam;
      recordInfo.questionId = interviewInfo.questionId;
      recordInfo.questionTitle = interviewInfo.questionName;

      // A total of zero or less means the count is unknown. The pager is then built later, in the
      // count request's callback. Otherwise it is built right away.
      if (interviewInfo.total <= 0) {
        loadColumnTotal();
      } else {
        setupViewPager(interviewInfo.total);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Restarts the timing interval whenever the screen returns to the foreground, so time spent
      // paused is not counted by onPause.
      recordInfo.beginTime = System.currentTimeMillis();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      // Single-question screens never save a reading record.
      if (!interviewInfo.isOnlyOneQuestion) {
        recordInfo.position = currentPage;
        recordInfo.endTime = System.currentTimeMillis();
        if (!StringUtils.isEmpty(recordInfo.questionTitle)) {
          // Period is whole seconds, truncated. For example, 65,900 ms elapsed gives 65.
          recordInfo.period = (int) ((recordInfo.endTime - recordInfo.beginTime) / 1000);
          StudyRecordManager.create().saveInterviewRecord(recordInfo);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 按顺序查询面试题题目详情
   */
  private void loadDetailSequence(int columnId, int labelId, int sequence) {
    HashMap<String, Object> map = new HashMap<>();
    // The label is sent as a query parameter only when it is positive.
    if (labelId > 0) {
      map.put("labelId", String.valueOf(labelId));
    }
    // The URL ends in columnId, the word sequences, and the sequence number. For example, column 2
    // and sequence 5 end in /2/sequences/5.
    HttpUtils.get(this, HttpUtils.getFullUrl("url_interview_detail_info")
        + "/" + columnId + "/sequences/" + sequence, map, new ResponseCallback() {
      @Override
      public void onSuccess(JSONObject json, Response response) {
        // Only code 200 updates the record. Any other reply leaves the previous question id and
        // title in place for the next save.
        if (json.optInt("code") == HttpUtils.CODE_OK) {
          JSONObject data = json.optJSONObject("data");
          String title = data.optString("title");
          int id = data.optInt("id");
          recordInfo.questionId = id;
          recordInfo.questionTitle = title;
        }
      }
    });
  }

  /**
   * 请求面试题数量
   */
  private void loadColumnTotal() {
    HttpUtils.get(this, "url_interview_bible_info", null, new ResponseCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(JSONObject json, Response response) {
        if (json.optInt("code") == HttpUtils.CODE_OK) {
          JSONObject interviewData = json.optJSONObject("data");
          int total;
          // Column 1 takes selectQuestionCount and column 2 takes allQuestionCount. Any other
          // column, for example 3, takes favoriteCount.
          if (1 == interviewInfo.questionColumnId) {
            total = interviewData.optInt("selectQuestionCount");
          } else if (2 == interviewInfo.questionColumnId) {
            total = interviewData.optInt("allQuestionCount");
          } else {
            total = interviewData.optInt("favoriteCount");
          }
          setupViewPager(total);
        } else {
          // onFailure here is empty, so a non-200 reply leaves the pager unbuilt.
          onFailure(response, json.optInt("code"), json.optString("desc"));
        }
      }

      @Override
      public void onFailure(Response response, int errorCode, String errorMsg) {
      }
    });
  }

  private void setupViewPager(int total) {
    List<InterviewDetailViewFragment> fragments = new ArrayList<>();
    // In single-question mode the page counter is hidden. That hidden state also turns off the
    // end-of-list dialog in onPageScrollStateChanged.
    if (interviewInfo.isOnlyOneQuestion) {
      mMorePageView.setVisibility(View.GONE);
      fragments.add(InterviewDetailViewFragment.newInstanceForQuestion(interviewInfo.questionId));
    } else {
      // A total of 0 becomes 1, so at least one page is built.
      if (total == 0) total = 1;
      mMorePageView.setVisibility(View.VISIBLE);
      mCurrView.setText("1");
      mTotalView.setText("/" + total);
      for (int i = 0; i < total; i++) {
        // Fragment i gets sequence i+1, so pages are numbered from 1.
        fragments.add(InterviewDetailViewFragment.newInstance(interviewInfo.questionColumnId, interviewInfo.labelId, i + 1));
      }
      // Fetches the id and title of the starting question so the first save refers to it.
      loadDetailSequence(interviewInfo.questionColumnId, interviewInfo.labelId, interviewInfo.sequence);

    }
    pagerAdapter = new InterviewPagerAdapter(getSupportFragmentManager(), fragments);
    mViewPager.setAdapter(pagerAdapter);
    mViewPager.setOffscreenPageLimit(1);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      // These two fields describe the page being left when the next selection arrives. They are
      // reset at the end of each selection.
      long pageStartTime = System.currentTimeMillis();
      int lastPage = 1;

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        try {
          // Pager positions start at 0, while the shown and stored numbers start at 1. For
          // example, position 4 gives page 5.
          currentPage = position + 1;
          mCurrView.setText(String.valueOf(currentPage));

          //保存刷题记录
          recordInfo.beginTime = Math.max(pageStartTime, recordInfo.beginTime);
          // Time and position belong to the page just left. Question id and title are whatever the
          // last successful lookup stored.
          recordInfo.position = lastPage;
          recordInfo.endTime = System.currentTimeMillis();
          if (!isInitialJump && !StringUtils.isEmpty(recordInfo.questionTitle)) {
            recordInfo.period = (int) ((recordInfo.endTime - recordInfo.beginTime) / 1000);
            StudyRecordManager.create().saveInterviewRecord(recordInfo);
          }
          // The lookup runs after the save so that its reply can only change the record used by
          // the next save.
          loadDetailSequence(interviewInfo.questionColumnId, interviewInfo.labelId, currentPage);

          pageStartTime = System.currentTimeMillis();
          lastPage = currentPage;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // A drag sets this flag to false. Settling and idle set it to true. The end-of-list dialog
      // therefore appears only when a drag on the last page ends without a settle phase, for
      // example a swipe past the end. Arriving on the last page by a swipe passes through SETTLING
      // and does not trigger it.
      boolean isSettled;

      @Override
      public void onPageScrollStateChanged(int state) {
        if (mMorePageView.getVisibility() == View.GONE)
          return;
        switch (state) {
          case ViewPager.SCROLL_STATE_IDLE:
            if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !isSettled) {
              // The first listener dismisses the dialog and closes the activity. The second only
              // dismisses it.
              DialogHelper.showConfirmDialog(InterviewDetailActivity.this, "\u9762\u8bd5\u9898\u5df2\u770b\u5b8c\u55bd~\u7acb\u5373\u8fd4\u56de\u4e0a\u4e00\u9875", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                  try {
                    dialogInterface.dismiss();
                    InterviewDetailActivity.this.finish();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                  if (dialogInterface != null) {
                    dialogInterface.dismiss();
                  }
                }
              });
            }
            if (mViewPager.getCurrentItem() == 0 && isSettled) {
            }
            isSettled = true;
            break;
          case ViewPager.SCROLL_STATE_DRAGGING:
            isSettled = false;
            break;
          case ViewPager.SCROLL_STATE_SETTLING:
            isSettled = true;
            break;
        }
      }
    });
    // For column 3 the jump to sequence-1 has no range check. Other columns jump only when 1 <
    // sequence <= total, for example sequence 5 with total 10 gives item 4. Sequence 1 stays on
    // item 0.
    isInitialJump = true;
    if (interviewInfo.questionColumnId == 3) {
      mViewPager.setCurrentItem(interviewInfo.sequence - 1);
    } else {
      if (interviewInfo.sequence > 1 && interviewInfo.sequence <= total) {
        mViewPager.setCurrentItem(interviewInfo.sequence - 1);
      }
    }
    isInitialJump = false;
  }


  @Override
  protected void onDestroy() {
    // Sent before super.onDestroy so the broadcast goes out while the activity is still being torn
    // down.
    sendBroadcast(new Intent("key_upload_study_recoder_info"));
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    try {
      // Landscape switches to fullscreen, hides the header and passes true to setNoScrolle.
      // Portrait reverses all three.
      switch (newConfig.orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
          mHeaderLayout.setVisibility(View.VISIBLE);
          mViewPager.setNoScrolle(false);
          break;
        case Configuration.ORIENTATION_LANDSCAPE:
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
          mHeaderLayout.setVisibility(View.GONE);
          mViewPager.setNoScrolle(true);
          break;
        default:
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps a fixed list of fragments taken at construction. getCount reports its size, and getItem(int)
   * returns the fragment at that position.
   */
  class InterviewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public InterviewPagerAdapter(FragmentManager fm, List<InterviewDetailViewFragment> data) {
      super(fm);
      // The entries are copied into a List<Fragment>, because a List<InterviewDetailViewFragment>
      // cannot be assigned to that type directly.
      fragments.addAll(data);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragments.size();
    }
  }


}
