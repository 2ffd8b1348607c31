/*
 * Shows the videos of one course that are already downloaded, in a main-route tab and an extension
 * tab, and lets the user play or delete them. initData reads the intent extras and calls
 * initVideoData, which clears every list and rebuilds both tabs. For each tab it parses a
 * catalogue JSON saved in SharedPreferences under a goodsId-keyed name, splits it into chapters,
 * flattens them into ThirdChildData groups, and keeps only the videos that DataSet reports as
 * downloaded. Each tab has its own lists, count and adapter, but both share selectList and the
 * isEdit flag, so switching tabs always clears the selection and leaves edit mode. Deleting
 * rebuilds everything through initVideoData again.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.common.utils.SharedPreferencesUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.valronex.bxg_flutter_app.activity.play.BxgTabEntity;
import com.valronex.bxg_flutter_app.bean.CourseCatalogueBean;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.DownloadUtil;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadedCourseDetailActivity extends BaseActivity {

    private TextView tvTitle, tvEdit, tvRestSize, tvTotalSize;
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private LinearLayout ltEdit, ltTab, ltExtendEmptyView, ltOption;
    private TextView tvSelectAll, tvDelete;
    private CommonTabLayout flytabLayout;
    private ExpandableListView exListview, exListview2;
    /**
     * totalVideoCount and totalVideoCount2 hold how many downloaded videos passed the filter in
     * each tab. They drive the select-all toggle and the empty view, and initVideoData recounts
     * both from zero on every rebuild.
     */
    private int courseId, goodsId, totalVideoCount, totalVideoCount2;
    /**
     * adapter backs exListview (main route) and adapter2 backs exListview2 (extension). Each stays
     * null until its tab's stored catalogue yields at least one phase, and each is replaced by a
     * new instance on every rebuild.
     */
    private DownloadedVideoAdapter adapter, adapter2;
    /**
     * True while the checkboxes show. One flag serves both tabs, which works because switching
     * tabs always resets it to false.
     */
    private boolean isEdit;

    private final List<VideoChapterBean.ThirdChildData> videoList = new ArrayList<>();//封装成视频形式的数据
    private final List<VideoChapterBean> notVideoChapterList = new ArrayList<>();//不需要切换成视频形式的数据
    private final List<VideoChapterBean> chapterList = new ArrayList<>();//章拉出来
    /**
     * Raw phases parsed from the stored main-route JSON; the four lists ending in 2 mirror these
     * for the extension tab.
     */
    private final List<CourseCatalogueBean.CourseCatalogueData> phaseList = new ArrayList<>();

    private final List<VideoChapterBean.ThirdChildData> videoList2 = new ArrayList<>();
    private final List<VideoChapterBean> notVideoChapterList2 = new ArrayList<>();
    private final List<VideoChapterBean> chapterList2 = new ArrayList<>();
    private final List<CourseCatalogueBean.CourseCatalogueData> phaseList2 = new ArrayList<>();

    /**
     * Holds the checked videos of the visible tab only. The same list instance is handed to both
     * adapters, so it must be cleared in place and never reassigned, or the adapters would keep
     * reading the old list.
     */
    private List<VideoChildBean> selectList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_dwonloaded_course_detail;
    }

    @Override
    protected void initView() {
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.img_back);
        tvEdit = (TextView) findViewById(R.id.tv_edit);
        ltTab = (LinearLayout) findViewById(R.id.lt_tab);
        flytabLayout = (CommonTabLayout) findViewById(R.id.flytabLayout);
        exListview = (ExpandableListView) findViewById(R.id.ex_listview);
        exListview2 = (ExpandableListView) findViewById(R.id.ex_listview2);
        ltOption = (LinearLayout) findViewById(R.id.lt_option);
        ltEdit = (LinearLayout) findViewById(R.id.lt_edit);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvRestSize = (TextView) findViewById(R.id.tv_rest_size);
        tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ltExtendEmptyView = (LinearLayout) findViewById(R.id.lt_extend_empty_view);

        leftImage.setColorFilter(getResources().getColor(R.color.black));

        // Tab 0 is the main learning route and tab 1 the extension; every handler below branches
        // on getCurrentTab() in this order.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new BxgTabEntity("主学习路线"));
        mTabEntities.add(new BxgTabEntity("课外拓展"));
        flytabLayout.setTabData(mTabEntities);

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all works as a toggle: when everything is already checked it clears the
                // selection, otherwise it refills it from scratch. E.g. with 5 downloaded videos
                // and 2 checked, a tap checks all 5 and the button reads 删除（5）; a second tap
                // empties the list and greys the button.
                if (flytabLayout.getCurrentTab() == 0) {
                    if (totalVideoCount == selectList.size()) {
                        selectList.clear();
                        tvSelectAll.setText("全选");
                        tvDelete.setEnabled(false);
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        tvSelectAll.setText("取消全选");
                        // Clearing before addAll keeps already-checked videos from being added
                        // twice, which would push the count past totalVideoCount.
                        selectList.clear();
                        for (int i = 0; i < videoList.size(); i++) {
                            selectList.addAll(videoList.get(i).children);
                        }
                        tvDelete.setEnabled(true);
                        tvDelete.setTextColor(getResources().getColor(R.color.red));
                        tvDelete.setText("删除（" + selectList.size() + "）");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Same toggle for the extension tab, compared against totalVideoCount2 and
                    // filled from videoList2.
                    if (totalVideoCount2 == selectList.size()) {
                        selectList.clear();
                        tvSelectAll.setText("全选");
                        tvDelete.setEnabled(false);
                        tvDelete.setText("删除");
                        tvDelete.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        tvSelectAll.setText("取消全选");
                        selectList.clear();
                        for (int i = 0; i < videoList2.size(); i++) {
                            selectList.addAll(videoList2.get(i).children);
                        }
                        tvDelete.setEnabled(true);
                        tvDelete.setTextColor(getResources().getColor(R.color.red));
                        tvDelete.setText("删除（" + selectList.size() + "）");
                    }
                    adapter2.notifyDataSetChanged();
                }
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is refused while the visible tab has no downloaded groups. For tab 0
                // this also keeps the code from touching adapter before it exists, because
                // videoList stays empty until initPathData has created adapter.
                if (flytabLayout.getCurrentTab() == 0) {
                    if (videoList.isEmpty()) return;
                } else {
                    if (videoList2.isEmpty()) return;
                }

                isEdit = !isEdit;
                if (isEdit) {
                    tvEdit.setText("取消");
                    ltOption.setVisibility(View.VISIBLE);
                } else {
                    selectList.clear();//取消时清空已选数据
                    tvSelectAll.setText("全选");
                    tvEdit.setText("编辑");
                    ltOption.setVisibility(View.GONE);
                }
                // Only the visible tab's adapter switches its checkbox icons; the other tab is
                // already out of edit mode because onTabSelect resets it.
                if (flytabLayout.getCurrentTab() == 0) {
                    adapter.setShowChildIcon(isEdit);
                    adapter.notifyDataSetChanged();
                } else {
                    if (adapter2 != null) {
                        adapter2.setShowChildIcon(isEdit);
                        adapter2.notifyDataSetChanged();
                    }
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected video is removed through DataSet using the same id rule as the
                // download filter: recordVideoId when videoId is 0, otherwise ccVideoId. The call
                // also passes the path built during filtering.
                for (VideoChildBean childBean : selectList) {
                    String videoId = childBean.videoId == 0 ? childBean.recordVideoId : childBean.ccVideoId;
                    DataSet.deleteVideoByCCVideoId(videoId,childBean.downloadPath);
                    if(flytabLayout.getCurrentTab() == 0) {
                        totalVideoCount--;
                    }else{
                        totalVideoCount2--;
                    }
                }
                // Leaves edit mode and restores the idle button labels before the rebuild, because
                // initVideoData does not touch these views.
                tvEdit.setText("编辑");
                ltOption.setVisibility(View.GONE);
                tvDelete.setEnabled(false);
                tvDelete.setText("删除");
                tvDelete.setTextColor(getResources().getColor(R.color.gray));
                tvSelectAll.setText("全选");
                isEdit = false;
                if (adapter2 != null)
                    adapter2.setShowChildIcon(false);
                selectList.clear();
                if (adapter != null)
                    adapter.setShowChildIcon(false);
                // Reloads both tabs from SharedPreferences and DataSet. Deleted videos vanish,
                // groups left with no downloaded video are dropped, and both counts are recounted.
                initVideoData();
            }
        });
        flytabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs always leaves edit mode and empties the shared selection, because
                // selectList and isEdit belong to whichever tab is visible and must not carry
                // over.
                isEdit = false;
                selectList.clear();
                tvEdit.setText("编辑");
                ltOption.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setShowChildIcon(false);
                    adapter.notifyDataSetChanged();
                }
                if (adapter2 != null) {
                    adapter2.setShowChildIcon(false);
                    adapter2.notifyDataSetChanged();
                }
                // Visibility is chosen after the reset, so the new tab's list or the empty view
                // appears.
                judgeShowWitchListView();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        exListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index straight into videoList, the list the
                // adapter was built on. They stay in step only while videoList is changed solely
                // through initVideoData.
                VideoChildBean childBean = videoList.get(groupPosition).children.get(childPosition);
                if (isEdit) {
                    // In edit mode a tap toggles the row's bean in or out of selectList, using the
                    // bean's equality for contains and remove.
                    if (selectList.contains(childBean))
                        selectList.remove(childBean);
                    else
                        selectList.add(childBean);
                    if (selectList.isEmpty()) {
                        tvDelete.setEnabled(false);
                        tvDelete.setText("删除");
                        tvSelectAll.setText("全选");
                        tvDelete.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        // The select-all label flips to 取消全选 only when every downloaded video of
                        // this tab is checked, e.g. at 3 of 3; at 2 of 3 it shows 全选 again.
                        if (selectList.size() == totalVideoCount) {
                            tvSelectAll.setText("取消全选");
                        } else {
                            tvSelectAll.setText("全选");
                        }
                        tvDelete.setEnabled(true);
                        tvDelete.setTextColor(getResources().getColor(R.color.red));
                        tvDelete.setText("删除（" + selectList.size() + "）");
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode a tap plays the local file. path is the downloadPath set
                    // during filtering, sectionId is the video's parentId, and isExtend false
                    // marks the main route.
                    Intent intent = new Intent(DownloadedCourseDetailActivity.this, OfflineVideoPlayActivity.class);
                    intent.putExtra("path", childBean.downloadPath);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("videoId", childBean.videoId);
                    intent.putExtra("sectionId", childBean.parentId);
                    intent.putExtra("name", childBean.numName);
                    intent.putExtra("isExtend", false);
                    startActivity(intent);
                }
                return false;
            }
        });

        exListview2.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Mirror of the main-route handler, working on videoList2, adapter2 and
                // totalVideoCount2.
                VideoChildBean childBean = videoList2.get(groupPosition).children.get(childPosition);
                if (isEdit) {
                    if (selectList.contains(childBean))
                        selectList.remove(childBean);
                    else
                        selectList.add(childBean);
                    if (selectList.isEmpty()) {
                        tvDelete.setEnabled(false);
                        tvDelete.setText("删除");
                        tvSelectAll.setText("全选");
                        tvDelete.setTextColor(getResources().getColor(R.color.gray));
                    } else {
                        if (selectList.size() == totalVideoCount2) {
                            tvSelectAll.setText("取消全选");
                        } else {
                            tvSelectAll.setText("全选");
                        }
                        tvDelete.setEnabled(true);
                        tvDelete.setTextColor(getResources().getColor(R.color.red));
                        tvDelete.setText("删除（" + selectList.size() + "）");
                    }
                    adapter2.notifyDataSetChanged();
                } else {
                    // The extension player intent differs from the main one: sectionId comes from
                    // the video's own id rather than parentId, and isExtend is true.
                    Intent intent = new Intent(DownloadedCourseDetailActivity.this, OfflineVideoPlayActivity.class);
                    intent.putExtra("path", childBean.downloadPath);
                    intent.putExtra("videoId", childBean.videoId);
                    intent.putExtra("sectionId", Integer.parseInt(childBean.id));
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("name", childBean.numName);
                    intent.putExtra("isExtend", true);
                    startActivity(intent);
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Storage figures are filled in before the intent is read; they do not depend on the
        // course.
        countCapacity();
        // goodsId must be read before initVideoData, because it forms the SharedPreferences keys
        // and is passed to every DataSet lookup. A missing extra becomes 0.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        String name = getIntent().getStringExtra("name");
        // The title view keeps its layout text when no name extra is passed.
        if (name != null) {
            tvTitle.setText(name);
        }
        initVideoData();
    }

    //初始化视频数据
    private void initVideoData() {
        // 数量在下面重新统计
        totalVideoCount = 0;
        totalVideoCount2 = 0;
        // Every list is cleared here because handleCourseData and handleExpandData only append to
        // chapterList and chapterList2. Without this, a rebuild after a delete would duplicate
        // groups.
        videoList.clear();
        videoList2.clear();
        chapterList.clear();
        chapterList2.clear();
        phaseList.clear();
        phaseList2.clear();
        notVideoChapterList.clear();
        notVideoChapterList2.clear();
        // Order matters: both lists must be built and counted before judgeShowWitchListView reads
        // the counts.
        initPathData();
        initExpandData();
        judgeShowWitchListView();
    }

    //主课程
    private void initPathData() {
        //取出已经下载的路线图数据
        String json = SharedPreferencesUtils.getString(this, "dataJson" + goodsId, "{}");
        Gson gson = new Gson();
        // If nothing is stored, "{}" is parsed instead, so a course with no saved catalogue
        // reaches the early return below rather than failing on a null string.
        CourseCatalogueBean courseCatalogueBean = gson.fromJson(json, CourseCatalogueBean.class);
        List<CourseCatalogueBean.CourseCatalogueData> dataList = courseCatalogueBean.data;
        if (dataList == null || dataList.isEmpty()) return;
        phaseList.addAll(dataList);
        // handleCourseData splits the phases into notVideoChapterList and chapterList, which the
        // loop below turns into the flat group list.
        handleCourseData();

        // 步骤一：插入非章节数据和控制器数据
        for (int i = 0; i < chapterList.size(); i++) {
            VideoChapterBean chapterBean = chapterList.get(i);
            if (chapterBean.catalogueType != 2) {
                // 如果有控制器显示和隐藏都代表是章
                VideoChapterBean.ThirdChildData thirdChildData = new VideoChapterBean.ThirdChildData();
                VideoChapterBean notItemVideoData = notVideoChapterList.get(0);
                thirdChildData.catalogueType = notItemVideoData.catalogueType;
                thirdChildData.numName = notItemVideoData.numName;
                thirdChildData.name = notItemVideoData.name;
                thirdChildData.firstChapterBean = notVideoChapterList.get(0);
                thirdChildData.children = new ArrayList<>();
                videoList.add(thirdChildData);
                notVideoChapterList.remove(0);
            } else {
                // A catalogueType 2 chapter contributes its own children as groups. get(0) needs
                // at least one child, so a chapter with an empty children list would throw here.
                VideoChapterBean.ThirdChildData firstSection = chapterList.get(i).children.get(0);
                //将章数据放到下标为0的条目中
                firstSection.firstChapterBean = chapterBean;
                videoList.addAll(chapterList.get(i).children);
            }
        }

        // 步骤二：将已下载数据进行过滤，同时保留所有结构不需要进行调整
        List<VideoChapterBean.ThirdChildData> dataList_result = new ArrayList<>();
        // Groups with null or empty children are skipped outright, so they never reach the result.
        for (VideoChapterBean.ThirdChildData item : videoList) {
            if (item.children != null && !item.children.isEmpty()) {
                List<VideoChildBean> childBeanList = new ArrayList<>();
                boolean isExitVideo = false;
                for (VideoChildBean childBean : item.children) {
                    // Each video is looked up under the "path" tag, using recordVideoId when
                    // videoId is 0 and ccVideoId otherwise. It counts as downloaded only when the
                    // returned record has a nonzero videoId and a positive size.
                    DownloadVideoInfoBean bean = DataSet.hasInsertVideoByCcVideoId(goodsId, childBean.videoId == 0 ? childBean.recordVideoId : childBean.ccVideoId, "path");
                    if (bean.videoId != 0 && bean.size > 0) {
                        totalVideoCount++;
                        // The playable path joins the download directory with the record's title
                        // and format. E.g. title lesson1 with format .mp4 gives the directory
                        // followed by lesson1.mp4.
                        childBean.downloadPath = DownloadUtil.getDownloadPath() + bean.title + bean.format;
                        childBeanList.add(childBean);
                        if (!isExitVideo) {
                            isExitVideo = true;
                        }
                    }
                }

                // Children are replaced in place, so the same ThirdChildData, with the chapter
                // bean stored on it, survives holding only downloaded videos. A group of 4 videos
                // with 1 downloaded keeps just that one.
                item.children.clear();
                item.children.addAll(childBeanList);
                // Groups with no downloaded video are dropped; isExitVideo only records whether
                // any child passed the check.
                if (isExitVideo) {
                    dataList_result.add(item);
                }
            }
        }
        videoList.clear();
        videoList.addAll(dataList_result);
        // A new adapter is built on every rebuild, over videoList and the shared selectList, with
        // checkboxes off. It receives false where adapter2 receives true.
        adapter = new DownloadedVideoAdapter(DownloadedCourseDetailActivity.this, false, goodsId, videoList, selectList);
        adapter.setShowChildIcon(false);
        exListview.setAdapter(adapter);
        // Every group is expanded so all downloaded videos show without tapping a header.
        for (int i = 0; i < videoList.size(); i++) {
            exListview.expandGroup(i);
        }
    }

    //课外拓展
    private void initExpandData() {
        // Same pipeline for the extension tab, reading the catalogue saved under the
        // expandDataJson key.
        String json2 = SharedPreferencesUtils.getString(this, "expandDataJson" + goodsId, "{}");
        final Gson gson2 = new Gson();
        CourseCatalogueBean courseCatalogueBean2 = gson2.fromJson(json2, CourseCatalogueBean.class);
        List<CourseCatalogueBean.CourseCatalogueData> dataList2 = courseCatalogueBean2.data;
        if (dataList2 == null || dataList2.isEmpty()) return;
        phaseList2.addAll(dataList2);
        handleExpandData();

        // 步骤一：插入非章节数据和控制器数据
        for (int i = 0; i < chapterList2.size(); i++) {
            VideoChapterBean chapterBean = chapterList2.get(i);
            if (chapterBean.catalogueType != 2) {
                // 如果有控制器显示和隐藏都代表是章
                VideoChapterBean.ThirdChildData thirdChildData = new VideoChapterBean.ThirdChildData();
                VideoChapterBean notItemVideoData = notVideoChapterList2.get(0);
                thirdChildData.catalogueType = notItemVideoData.catalogueType;
                thirdChildData.numName = notItemVideoData.numName;
                thirdChildData.name = notItemVideoData.name;
                thirdChildData.firstChapterBean = notVideoChapterList2.get(0);
                thirdChildData.children = new ArrayList<>();
                videoList2.add(thirdChildData);
                notVideoChapterList2.remove(0);
            } else {
                VideoChapterBean.ThirdChildData firstSection = chapterList2.get(i).children.get(0);
                //将章数据放到下标为0的条目中
                firstSection.firstChapterBean = chapterBean;
                videoList2.addAll(chapterList2.get(i).children);
            }
        }

        // 步骤二：将已下载数据进行过滤，同时保留所有结构不需要进行调整
        List<VideoChapterBean.ThirdChildData> dataList_result = new ArrayList<>();
        for (VideoChapterBean.ThirdChildData item : videoList2) {
            if (item.children != null && !item.children.isEmpty()) {
                List<VideoChildBean> childBeanList = new ArrayList<>();
                boolean isExitVideo = false;
                for (VideoChildBean childBean : item.children) {
                    // The lookup uses the "expand" tag and also requires the record's type to
                    // equal "expand", so a record of another type with the same id is not counted
                    // here.
                    DownloadVideoInfoBean bean = DataSet.hasInsertVideoByCcVideoId(goodsId, childBean.videoId == 0 ? childBean.recordVideoId : childBean.ccVideoId, "expand");
                    if (bean.videoId != 0 && bean.size > 0 && TextUtils.equals("expand", bean.type)) {
                        totalVideoCount2++;
                        childBean.downloadPath = DownloadUtil.getDownloadPath() + bean.title + bean.format;
                        childBeanList.add(childBean);
                        if (!isExitVideo) {
                            isExitVideo = true;
                        }
                    }
                }

                item.children.clear();
                item.children.addAll(childBeanList);
                if (isExitVideo) {
                    dataList_result.add(item);
                }
            }
        }
        videoList2.clear();
        videoList2.addAll(dataList_result);
        // Built with true and the same selectList as adapter, which is why tab switches must clear
        // the selection.
        adapter2 = new DownloadedVideoAdapter(DownloadedCourseDetailActivity.this, true, goodsId, videoList2, selectList);
        adapter2.setShowChildIcon(false);
        exListview2.setAdapter(adapter2);
        for (int i = 0; i < videoList2.size(); i++) {
            exListview2.expandGroup(i);
        }
    }

    //处理课程体系获取单元列表数据
    private void handleCourseData() {
        notVideoChapterList.clear();
        // Phase names are copied onto chapters only when there is more than one phase. E.g. with
        // two phases each chapter gets its phase's phaseNum; with a single phase, phaseName is
        // left as it was.
        boolean isShowPhaseNum = phaseList.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData data : phaseList) {
            // Phases with no children, or with a phaseLockStatus of 0, are skipped. Their chapters
            // never reach either list, so their videos are not shown even if downloaded.
            if (data.children == null || data.children.isEmpty() || data.phaseLockStatus == 0) {
                continue;
            }
            List<VideoChapterBean> videoChapterBeans = data.children;
            for (VideoChapterBean videoChapterBean : videoChapterBeans) {
                if (isShowPhaseNum) {
                    videoChapterBean.phaseName = data.phaseNum;
                }
                // catalogueType 2 entries go to chapterList, which this method only appends to.
                // All other entries go to notVideoChapterList, which is cleared at the start.
                if (videoChapterBean.catalogueType != 2) {
                    notVideoChapterList.add(videoChapterBean);
                } else {
                    chapterList.add(videoChapterBean);
                }
            }
        }
    }

    //处理课程体系获取单元列表数据
    private void handleExpandData() {
        notVideoChapterList2.clear();
        // Extension counterpart of handleCourseData: it fills notVideoChapterList2 and
        // chapterList2 from phaseList2 under the same rules.
        boolean isShowPhaseNum = phaseList2.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData data : phaseList2) {
            if (data.children == null || data.children.isEmpty() || data.phaseLockStatus == 0) {
                continue;
            }
            List<VideoChapterBean> videoChapterBeans = data.children;
            for (VideoChapterBean videoChapterBean : videoChapterBeans) {
                if (isShowPhaseNum) {
                    videoChapterBean.phaseName = data.phaseNum;
                }
                if (videoChapterBean.catalogueType != 2) {
                    notVideoChapterList2.add(videoChapterBean);
                } else {
                    chapterList2.add(videoChapterBean);
                }
            }
        }
    }

    //判断展示哪个列表
    private void judgeShowWitchListView() {
        // The two tabs share one empty view, which shows when the visible tab's count is 0. The
        // other tab's list is always hidden.
        if (flytabLayout.getCurrentTab() == 0) {
            if (totalVideoCount == 0) {
                ltExtendEmptyView.setVisibility(View.VISIBLE);
                exListview.setVisibility(View.GONE);
            } else {
                ltExtendEmptyView.setVisibility(View.GONE);
                exListview.setVisibility(View.VISIBLE);
            }
            exListview2.setVisibility(View.GONE);
        } else {
            if (totalVideoCount2 == 0) {
                ltExtendEmptyView.setVisibility(View.VISIBLE);
                exListview2.setVisibility(View.GONE);
            } else {
                ltExtendEmptyView.setVisibility(View.GONE);
                exListview2.setVisibility(View.VISIBLE);
            }
            exListview.setVisibility(View.GONE);
        }
    }

    /**
     * 获取SD卡总容量和剩余容量
     */
    public void countCapacity() {
        try {
            // Both values come from PhoneUtil and are divided by 1024 for display, e.g. 2048 shows
            // as 2.00G and 512 as 0.50G. The ##0.00 pattern keeps two decimals and at least one
            // integer digit.
            long sd_available = PhoneUtil.getAvailableSize();
            long sd_total = PhoneUtil.getTotalSize();
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            tvRestSize.setText(decimalFormat.format(sd_available / 1024f) + "G");
            tvTotalSize.setText(decimalFormat.format(sd_total / 1024f) + " G");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
