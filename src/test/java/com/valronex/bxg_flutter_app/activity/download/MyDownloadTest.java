/*
 * Exercises the Flutter build's downloads from start to finish. It chooses course videos and live
 * replays, runs DownloadService and works the in-progress list with pause, start and delete. It
 * then opens the finished downloads and plays a video offline, with its study-record upload. A
 * signed-in host is prepared through the plugin's channel calls, the choice screens are opened
 * with their players' extras, and the service the screens start is created by hand. The download
 * manager singleton, DataSet's tables and shared preferences carry state between screens.
 * DownloadApi.chunkPauseMs is raised to keep downloads running while they are inspected and
 * lowered to let them finish.
 */
package com.valronex.bxg_flutter_app.activity.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bokecc.sdk.mobile.download.DownloadOperator;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.ServerTest;
import com.valronex.bxg_flutter_app.FlutterSession;
import com.valronex.bxg_flutter_app.MainActivity;
import com.valronex.bxg_flutter_app.activity.base.RequestCallBack;
import com.valronex.bxg_flutter_app.constants.ApiConstants;
import com.valronex.bxg_flutter_app.utils.OkhttpUtil;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.bokecc.common.utils.SharedPreferencesUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.bean.LivePlayBackInfoBean;
import com.valronex.bxg_flutter_app.bean.OffLineStudyInfo;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.plugin.FlutterCallNativePlugin;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.DownloadUtil;
import com.valronex.bxg_flutter_app.utils.OffLineStudyRecodManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import localserver.DownloadApi;
import localserver.FlutterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Flutter version's downloads, with the CC download stand-in and the local server. */
public class MyDownloadTest extends ServerTest {
    /**
     * Every service runStartedService creates is kept here so teardown can destroy it.
     */
    private Application app;
    private final List<org.robolectric.android.controller.ServiceController<DownloadService>> services = new ArrayList<>();

    @Before
    public void setUp() {
        // External storage is reported as mounted before any screen works out its download folder;
        // DataSet.init prepares the tables the tests read, and the chunk pause starts at 20.
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataSet.init();
        DownloadApi.chunkPauseMs = 20;
    }

    /**
     * Destroys the services, deletes every operator left in the download manager singleton so the
     * next test starts with none, restores the chunk pause and closes screens FlutterSession
     * opened.
     */
    @After
    public void forgetDownloads() {
        for (org.robolectric.android.controller.ServiceController<DownloadService> service : services) service.destroy();
        for (DownloadOperator op : VodDownloadManager.getInstance().getDownloadOperators()) {
            VodDownloadManager.getInstance().deleteDownloadInfo(op);
        }
        DownloadApi.chunkPauseMs = 20;
        FlutterSession.closeAll();
    }

    /** The Flutter host with Dart's signed-in user (a sign the server issued), on Wi-Fi. */
    private MainActivity session() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Agreeing first starts the SDKs, and logging out clears any user an earlier call or test
        // signed in.
        call(host, FlutterCallNativePlugin.method_notice_agreement, Collections.singletonMap(FlutterCallNativePlugin.method_notice_agreement_param, true));
        call(host, FlutterCallNativePlugin.method_logout, null);   // the last user leaves before this one signs in
        // The sign is issued by the server's store for user 10001, so requests carrying it are
        // accepted until the test expires sessions.
        String json = "{\"userSignAndInfoMap\":{\"uid\":\"10001\",\"itCastUuid\":10001,\"sign\":\""
                + server.store().issueSign(server.store().userById("10001")) + "\"}}";
        call(host, FlutterCallNativePlugin.method_save_user_info, Collections.singletonMap(FlutterCallNativePlugin.method_save_user_info_param, json));
        // The old sid is removed so the wait below only passes once this request has saved a new
        // one.
        SPUtils.getInstance().remove("sidData10001");
        call(host, FlutterCallNativePlugin.method_request_video_sid, null);
        waitFor(() -> !SPUtils.getInstance().getString("sidData10001").isEmpty());
        // The network is Wi-Fi here, unlike FlutterSession.start, which sets mobile data.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return host;
    }

    /** Delivers a call on the plugin's channel as Dart would and returns the answer. */
    private static Object call(MainActivity host, String method, Object args) {
        Object[] answer = new Object[1];
        DartExecutor dart = host.getFlutterEngine().getDartExecutor();
        // The answer is read right after delivery, so a reply given later is not returned.
        assertTrue(dart.deliverFromDart(FlutterCallNativePlugin.CHANNEL, new MethodCall(method, args), reply -> answer[0] = reply));
        return answer[0];
    }

    /** The download service the screen started, created as the system would. */
    private void runStartedService() {
        // Takes the next service intent the application was asked to start. It must target
        // DownloadService, which is then created and sent one start command with flags 0 and start
        // id 1.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", start);
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        services.add(Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1));
    }

    private static boolean allDone(List<DownloadVideoInfoBean> rows) {
        // A row counts as done once its size is positive; an empty list is never done, so a wait
        // cannot pass before the rows exist.
        for (DownloadVideoInfoBean row : rows) if (row.size <= 0) return false;
        return !rows.isEmpty();
    }

    private static File file(String title) {
        // The expected local file is the download folder, then the title, then the manager's
        // format suffix.
        return new File(DownloadUtil.getDownloadPath() + title + VodDownloadManager.FORMAT);
    }

    private static LivePlayBackInfoBean replays() {
        // Two replays of live 77, rec-1 with cc-r1 and rec-2 with cc-r2, titled 回放1 and 回放2, which
        // the plan checks later look for.
        LivePlayBackInfoBean bean = new LivePlayBackInfoBean();
        bean.result = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            VideoChildBean v = new VideoChildBean();
            v.liveId = 77;
            v.liveName = "回放" + i;
            v.numName = "回放" + i;
            v.recordId = "rec-" + i;
            v.recordVideoId = "cc-r" + i;
            bean.result.add(v);
        }
        return bean;
    }

    /**
     * The choice screen of course 301 (goods 401) as its player opens it: the player has cached the
     * course's catalogue under dataJson + goods id and sends these extras.
     */
    private SelectDownloadVideoActivity chooser() {
        // The catalogue of course 301 is fetched from the server and cached under dataJson401,
        // where the choice screen reads it. The wait makes sure the cache exists before the screen
        // is built.
        OkhttpUtil.get(ApiConstants.GET_STUDY_CATALOGUE, Map.of("courseId", 301, "routeType", "1"), new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                SharedPreferencesUtils.saveString(app, "dataJson401", response);
            }

            @Override
            public void onError(String s) {
            }
        });
        waitFor(() -> !SharedPreferencesUtils.getString(app, "dataJson401", "").isEmpty());
        // The player set the download manager up for its CC account and the download folder.
        VodDownloadManager.getInstance().init(app, "cc-video-user-10001", PhoneUtil.createDownloadPath(app), null);
        Intent intent = new Intent(app, SelectDownloadVideoActivity.class).putExtra("goodsId", 401)
                .putExtra("courseType", 0).putExtra("courseId", 301).putExtra("isExpandVideo", false);
        return Robolectric.buildActivity(SelectDownloadVideoActivity.class, intent).setup().get();
    }

    /** The replays of live 77, chosen in their list (opened with the extras the replay player sends). */
    private void chooseReplay(int position) {
        // Each call opens a new plan screen and clicks the replay at position, then the download
        // button, so only that replay is queued.
        Intent intent = new Intent(app, SelectDownloadPlanVideoActivity.class)
                .putExtra("liveId", 77).putExtra("liveName", "Spring 直播").putExtra("bean", replays());
        SelectDownloadPlanVideoActivity plans = Robolectric.buildActivity(SelectDownloadPlanVideoActivity.class, intent).setup().get();
        ListView replayList = plans.findViewById(R.id.listview);
        replayList.performItemClick(null, position, position);
        plans.findViewById(R.id.tv_download_all).performClick();
    }

    // ---------------------------------------------------------------- choosing videos

    @Test
    public void chosenVideosAreStoredAndDownloadedAndTheDotShows() throws Exception {
        session();
        SelectDownloadVideoActivity select = chooser();

        // The catalogue's three videos can be chosen; all of them are.
        ExpandableListView list = select.findViewById(R.id.ex_listview);
        // The catalogue's first group holds three videos. Select-all flips its button label, and
        // after idle time download-all shows the toast and the new-download dot.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        select.findViewById(R.id.tv_select_all).performClick();
        assertEquals("取消全选", text(select.getWindow().getDecorView(), R.id.tv_select_all));
        select.findViewById(R.id.tv_download_all).performClick();
        idle(10);
        assertEquals("下载中，可在「我的下载」中查看", toast());
        assertEquals(View.VISIBLE, select.findViewById(R.id.download_new_dot).getVisibility());

        // The choice is stored (no size yet), then the download service fetches the files.
        List<DownloadVideoInfoBean> rows = DataSet.selectVideosByGoodsId(401);
        assertEquals(3, rows.size());
        assertFalse(allDone(rows));
        // idle(1600) gives the screen time to ask for the service, which is then created and runs
        // until every row has a size. The first file must equal the bytes the server serves for
        // its cc video id.
        idle(1600);
        runStartedService();
        waitFor(() -> allDone(DataSet.selectVideosByGoodsId(401)));
        DownloadVideoInfoBean first = DataSet.selectVideosByGoodsId(401).get(0);
        assertArrayEquals(DownloadApi.videoBytes(first.ccVideoId), Files.readAllBytes(file(first.title).toPath()));

        // Replays: one chosen in the replay list goes the same way into the plan table.
        chooseReplay(1);
        assertTrue(DataSet.hasInsertPlanVideo(77, "cc-r2"));
        waitFor(() -> allDone(DataSet.selectVideosByPlanLiveId(77)));
        assertEquals(1, DataSet.selectVideosByPlanLiveId(77).size());

        // The other replay too; a stored order that names only it puts it first and keeps both listed.
        chooseReplay(0);
        assertEquals(2, DataSet.selectVideosByPlanLiveId(77).size());
        // The stored order videoPlanList77 lists only 回放1; the detail screen shows it first and
        // still lists both replays.
        SharedPreferencesUtils.saveString(app, "videoPlanList77", "[{\"liveName\":\"回放1\"}]");
        Intent open = new Intent(app, PlanVideoDownloadDetailActivity.class).putExtra("liveId", 77).putExtra("liveName", "Spring 直播");
        ListView planRows = Robolectric.buildActivity(PlanVideoDownloadDetailActivity.class, open).setup().get().findViewById(R.id.listview);
        waitFor(() -> "回放1".equals(text(planRows.getAdapter().getView(0, null, planRows), R.id.tv_knowledge)));
        assertEquals(2, planRows.getAdapter().getCount());
    }

    // ---------------------------------------------------------------- my downloads

    @Test
    public void myDownloadsShowProgressListVideosPlayOfflineAndKeepAFailedStatus() throws Exception {
        MainActivity dart = session();
        // Dart hands over the user's goods list; the downloads take their course from it.
        call(dart, FlutterCallNativePlugin.method_save_goods_list, Collections.singletonMap(FlutterCallNativePlugin.method_save_goods_list_param,
                "[{\"goodsId\":401,\"courseId\":301,\"goodsName\":\"Java 零基础入门\",\"bannerUrl\":\"\"}]"));
        // A longer pause keeps the downloads running while progress, pause and delete are checked.
        DownloadApi.chunkPauseMs = 250;
        SelectDownloadVideoActivity select = chooser();
        select.findViewById(R.id.tv_select_all).performClick();
        select.findViewById(R.id.tv_download_all).performClick();
        // Three course videos and one replay are queued, so is_downloading answers true.
        chooseReplay(0);
        assertEquals(true, call(dart, FlutterCallNativePlugin.method_is_downloading, null));

        // My downloads, as Dart opens it: the downloads in progress, then their screen.
        call(dart, FlutterCallNativePlugin.method_open_my_download, null);
        MyDownloadActivity mine = FlutterSession.openedBy(dart, MyDownloadActivity.class);
        // The service is created only after my downloads opens, and the screen counts four
        // remaining videos: three plus one.
        runStartedService();
        assertEquals("剩余4个视频", text(mine.getWindow().getDecorView(), R.id.tv_des));
        mine.findViewById(R.id.lt_downloading).performClick();
        DownloadingActivity downloading = FlutterSession.openedBy(mine, DownloadingActivity.class);
        ListView rows = downloading.findViewById(R.id.listview);
        waitFor(() -> VodDownloadManager.getInstance().getDownloadingCount() > 0 && rows.getAdapter().getCount() == 4);
        // After a second of downloading, the first row shows downloaded and total megabytes, each
        // with two decimals.
        idle(1000);
        View firstRow = rows.getAdapter().getView(0, null, rows);
        assertTrue(text(firstRow, R.id.tv_downloaded_size).matches("\\d+\\.\\d\\dM/\\d+\\.\\d\\dM"));

        // Pause all: nothing runs; start one again by its button.
        downloading.findViewById(R.id.tv_all_pause).performClick();
        // After pause-all every operator reports status 300; tapping the first row's status
        // control moves its operator to 100.
        for (DownloadOperator op : VodDownloadManager.getInstance().getDownloadOperators()) assertEquals(300, op.getStatus());
        assertEquals("已暂停", text(rows.getAdapter().getView(0, null, rows), R.id.tv_speed));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.rl_download_status).performClick();
        assertEquals(100, VodDownloadManager.getInstance().getDownloadOperators().get(0).getStatus());

        // Delete the third course video in edit mode: its task and its row go.
        downloading.findViewById(R.id.tv_edit).performClick();
        // The video id is read before the delete, because the operator list then shrinks from four
        // to three; looking up the deleted id gives videoId 0.
        String deleted = VodDownloadManager.getInstance().getDownloadOperators().get(2).getVodDownloadBean().getVideoId();
        rows.performItemClick(null, 2, 2);
        downloading.findViewById(R.id.tv_delete).performClick();
        assertEquals(3, VodDownloadManager.getInstance().getDownloadOperators().size());
        assertEquals(0, DataSet.hasInsertVideoByCcVideoId(401, deleted, "path").videoId);

        // Start all: everything left finishes.
        DownloadApi.chunkPauseMs = 5;
        downloading.findViewById(R.id.tv_all_start).performClick();
        waitFor(() -> VodDownloadManager.getInstance().getDownloadOperators().isEmpty());
        waitFor(() -> allDone(DataSet.selectVideosByGoodsId(401)) && allDone(DataSet.selectVideosByPlanLiveId(77)));
        assertEquals(false, call(dart, FlutterCallNativePlugin.method_is_downloading, null));

        // Back on my downloads: the course with its two videos and the live plan.
        downloading.finish();
        // A new my-downloads screen lists two cards, the course and the live plan. The course card
        // is bound by hand to read its video count and the goods name from the saved goods list.
        mine = Robolectric.buildActivity(MyDownloadActivity.class).setup().get();
        RecyclerView courses = mine.findViewById(R.id.recyclerview);
        assertEquals(2, courses.getAdapter().getItemCount());
        DownloadCourseAdapter adapter = (DownloadCourseAdapter) courses.getAdapter();
        com.valronex.bxg_flutter_app.activity.base.SimpleViewHolder<com.valronex.bxg_flutter_app.bean.DownloadGoodsInfoBean> course =
                adapter.onCreateViewHolder(courses, 0);
        adapter.onBindViewHolder(course, 0);
        assertEquals("2个视频", text(course.itemView, R.id.tv_des));
        assertEquals("Java 零基础入门", text(course.itemView, R.id.tv_course_name));
        course.itemView.findViewById(R.id.sl_container).performClick();
        DownloadedCourseDetailActivity detail = FlutterSession.openedBy(mine, DownloadedCourseDetailActivity.class);
        ExpandableListView videos = detail.findViewById(R.id.ex_listview);
        assertEquals(2, videos.getExpandableListAdapter().getChildrenCount(0));

        // A downloaded video plays offline; its study status fails to send (the session ran out), so it is kept.
        server.expireSessions();
        SPUtils.getInstance().remove("lastSaveStudyVideoTime");
        // Child 0 of group 0 is turned into a flat position because performItemClick takes flat
        // list positions.
        int flat = videos.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        videos.performItemClick(null, flat, flat);
        OfflineVideoPlayActivity offline = FlutterSession.openedBy(detail, OfflineVideoPlayActivity.class);
        // The player screen gets its surface by hand, as the system would give it once its texture
        // view is ready.
        offline.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 1280, 720);
        // Playback saves an offline study record keyed by video id, and the test takes that key.
        waitFor(() -> OffLineStudyRecodManager.getInfos(app) != null && !OffLineStudyRecodManager.getInfos(app).isEmpty());
        String videoId = OffLineStudyRecodManager.getInfos(app).keySet().iterator().next();

        // Signed in again, Dart asks for the offline records to be uploaded: the server has the status.
        dart = session();
        call(dart, FlutterCallNativePlugin.method_sync_offline_study_records, null);
        // A record saved while the upload is out stays for the next sync.
        OffLineStudyRecodManager.saveInfo(new OffLineStudyInfo("v-later", "301", 2, "30", "s-later"));
        // The sync runs asynchronously and the record saved meanwhile must stay. The wait ends
        // when the played video's record is gone, after which only v-later is left.
        waitFor(() -> OffLineStudyRecodManager.getInfos(app) == null || !OffLineStudyRecodManager.getInfos(app).containsKey(videoId));
        assertEquals(Collections.singleton("v-later"), OffLineStudyRecodManager.getInfos(app).keySet());
        boolean uploaded = false;
        // Some upload received by the server must name the played video together with course 301.
        for (Map<String, String> sent : FlutterApi.sent(server).offlineStatus) uploaded |= videoId.equals(sent.get("videoId")) && "301".equals(sent.get("courseId"));
        assertTrue(uploaded);

        // The live plan lists its replay.
        adapter.onBindViewHolder(course, 1);
        course.itemView.findViewById(R.id.sl_container).performClick();
        PlanVideoDownloadDetailActivity plan = FlutterSession.openedBy(mine, PlanVideoDownloadDetailActivity.class);
        assertEquals(1, ((ListView) plan.findViewById(R.id.listview)).getAdapter().getCount());
    }
}
