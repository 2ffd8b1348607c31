/*
 * Checks the personal-centre screens against the server: settings (cache, version check, logout),
 * profile edits and avatar upload, the study record list, message categories, and the login state
 * on the home screen's mine tab. Each screen is built by open with a plain intent to itself,
 * driven through clicks, and confirmed with dialogs, toasts, started intents and the server's
 * store. One test changes the stored version data and puts the latest version back in a finally
 * block, so later tests see it unchanged.
 */
package com.valronex.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.activity.users.LoginActivity;
import com.valronex.activity.mysettings.MySettingsActivity;
import com.valronex.common.UserManager;
import com.valronex.manager.PageBroadcaster;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.utils.DownloadDatabase;
import com.valronex.view.citypicker.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;

import localserver.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My centre's screens, opened with their callers' intents, against the local server. */
public class MyCenterTest extends ServerTest {

    /**
     * buildActivity(...).setup() runs the activity through create, start and resume, so its views
     * are ready to query when returned.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the positive button of the confirm dialog now showing. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive_button).performClick();
    }

    // ---------------------------------------------------------------- (4) settings

    @Test
    public void settingsClearsTheCache() throws Exception {
        // This first instance only supplies the cache directory. The 300 KB file is written there
        // before the screen being measured is created, so its shown size includes the file.
        Activity app = open(SettingsActivity.class);
        File junk = new File(app.getCacheDir(), "images/cover.jpg");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[300 * 1024]);
        }
        SettingsActivity settings = open(SettingsActivity.class);
        String before = text(settings, R.id.cache_value);
        settings.findViewById(R.id.clear_cache).performClick();
        confirm();
        assertFalse(junk.exists());
        assertFalse(before.equals(text(settings, R.id.cache_value)));
    }

    @Test
    public void settingsChecksTheVersionOnTheServer() {
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("版本号：V5.0.10", text(settings, R.id.version_name));
        settings.findViewById(R.id.version).performClick();
        waitFor(() -> "当前已是最新版本".equals(toast()));

        // The store's JSON object is changed in place, so the next version request reports 5.1.0
        // as latest and the screen offers an update.
        JsonObject version = server.store().data("version");
        String latest = version.get("latest_version").getAsString();
        version.addProperty("latest_version", "5.1.0");
        version.addProperty("update_tips", "新版本 5.1.0 已发布");
        try {
            ShadowToast.reset();
            settings.findViewById(R.id.version).performClick();
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                // The instanceof check limits the match to an AlertDialog, so another kind of
                // dialog showing does not end the wait.
                return d instanceof android.app.AlertDialog && d.isShowing();
            });
            assertEquals("立即更新", ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        } finally {
            // Restoring in finally keeps the original latest version for the other tests even when
            // an assertion above fails.
            version.addProperty("latest_version", latest);
        }
    }

    @Test
    public void settingsLogsOut() {
        logIn("13800000002", "abc12345");
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("退出登录", text(settings, R.id.btn_toexit));
        settings.findViewById(R.id.btn_toexit).performClick();
        confirm();
        assertFalse(UserManager.isLogin(settings));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Back on the settings screen, the button now offers login.
        SettingsActivity again = open(SettingsActivity.class);
        assertEquals("登录", text(again, R.id.btn_toexit));
    }

    // ---------------------------------------------------------------- (5) profile

    @Test
    public void profileChangesSexAndCityOnTheServer() {
        logIn("13800000002", "abc12345");
        MySettingsActivity profile = open(MySettingsActivity.class);
        waitFor(() -> "李娜".equals(text(profile, R.id.nicknameView)));
        assertEquals("女", text(profile, R.id.sexView));
        assertEquals("请选择", text(profile, R.id.areaView));

        profile.findViewById(R.id.sexItem).performClick();
        // btn_sex1 is the choice that sets the sex to 男, as the wait below confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sex1).performClick();
        waitFor(() -> "男".equals(text(profile, R.id.sexView)));

        profile.findViewById(R.id.areaItem).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.provinceWheel) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The user scrolls the wheels to 广东, then 深圳.
        ((WheelView) picker.findViewById(R.id.provinceWheel)).scrollToItem(1, true, 300);
        // Idling 500 ms lets the 300 ms scroll finish before the next wheel is moved or the choice
        // is confirmed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        ((WheelView) picker.findViewById(R.id.citiesWheel)).scrollToItem(1, true, 300);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        picker.findViewById(R.id.done).performClick();
        waitFor(() -> "广东 深圳".equals(text(profile, R.id.areaView)));

        // A fresh screen reads both back from the server.
        MySettingsActivity reopened = open(MySettingsActivity.class);
        waitFor(() -> "广东 深圳".equals(text(reopened, R.id.areaView)));
        assertEquals("男", text(reopened, R.id.sexView));
    }

    @Test
    public void profileUploadsAnAvatar() throws Exception {
        logIn("13800000001", "123456");
        MySettingsActivity profile = open(MySettingsActivity.class);
        profile.findViewById(R.id.avatarItem).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo));
        // The photo menu is only checked to open; the test closes it and hands a file to the
        // screen directly.
        ShadowDialog.getLatestDialog().dismiss();

        // The picker hands over the photo the user chose.
        File photo = new File(profile.getCacheDir(), "picked.jpg");
        // A 64 by 64 bitmap filled with one colour and compressed to JPEG gives a real image file
        // to upload.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF1E88E5);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        profile.onImageSelected(photo.getPath());
        waitFor(() -> "设置成功!".equals(toast()));
        Store.User user = server.store().userByPhone("13800000001");
        assertTrue(user.headImg.contains("headphoto/" + user.id));
        // The stored address is fetched from its URL to check that the server serves non-empty
        // content for the uploaded avatar.
        try (java.io.InputStream served = new java.net.URL(user.headImg).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
    }

    // ---------------------------------------------------------------- (7) study record

    @Test
    public void studyRecordListsWatchedVideosAndOpensThePlayer() {
        logIn("13800000001", "123456");
        // Records are cleared first, so the empty screen shows zero rows whatever earlier tests
        // stored.
        DownloadDatabase.deleteStudyRecords();
        StudyRecordActivity empty = open(StudyRecordActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(0, ((ListView) empty.findViewById(R.id.listView)).getAdapter().getCount());

        CourseStudyRecord record = new CourseStudyRecord();
        record.setCourseId("301");
        record.setCourseName("Java并发编程");
        record.setJieId("3012");
        record.setVideoId("v-3012-1");
        record.setVideoName("线程池原理");
        DownloadDatabase.insertStudyRecord(record);

        StudyRecordActivity screen = open(StudyRecordActivity.class);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds a row straight from the adapter, so its texts can be read without the
        // list having laid it out.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Java并发编程", ((TextView) row.findViewById(R.id.course_title)).getText().toString());
        assertEquals("线程池原理", ((TextView) row.findViewById(R.id.video_title)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudycenterDetailsPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the record's jie id 3012 under key_moudle__id, not the course id.
        assertEquals("3012", play.getStringExtra("key_moudle__id"));
    }

    @Test
    public void messageCategoriesWithCountsThenOneCategoryMarkedRead() {
        logIn("13800000001", "123456");
        MyMessageTypeActivity types = open(MyMessageTypeActivity.class);
        ListView typeList = types.findViewById(R.id.listView);
        waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 3);
        int courseRow = -1;
        // The loop keeps the last row whose unread badge shows 2; -1 means none did.
        for (int i = 0; i < typeList.getAdapter().getCount(); i++) {
            TextView unread = typeList.getAdapter().getView(i, null, typeList).findViewById(R.id.unread);
            if ("2".equals(unread.getText().toString())) {
                courseRow = i;
            }
        }
        assertTrue("the course category shows its two unread messages", courseRow >= 0);
        typeList.performItemClick(null, courseRow, courseRow);
        Intent open = shadowOf(types).getNextStartedActivity();
        // The course category opens the message list with type 1.
        assertEquals(1, open.getIntExtra("type", -1));

        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        ListView messageList = messages.findViewById(R.id.listView);
        waitFor(() -> messageList.getAdapter() != null && messageList.getAdapter().getCount() == 2);
        // Opening the list marks its messages read on the server. The checks at indexes 2 and 3
        // depend on the store's order, where the course category's two messages sit.
        waitFor(() -> server.store().data("messageStore").getAsJsonArray("messages").get(2).getAsJsonObject().get("read").getAsBoolean());
        assertTrue(server.store().data("messageStore").getAsJsonArray("messages").get(3).getAsJsonObject().get("read").getAsBoolean());
    }

    @Test
    public void myCentreOffersLoginThenShowsTheUserAndUnreadCount() {
        UserManager.clearUserInfo(RuntimeEnvironment.getApplication());
        MainFlutterActivity home = open(MainFlutterActivity.class);
        // The mine tab is selected by the same broadcast the app uses, and idling delivers it
        // before the views are read.
        PageBroadcaster.sendTabChange(home, MainFlutterActivity.KEY_TAB_MINE, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("未登录", text(home, R.id.user_nickname));
        home.findViewById(R.id.UserInfoLayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000002", "abc12345");
        MainFlutterActivity again = open(MainFlutterActivity.class);
        PageBroadcaster.sendTabChange(again, MainFlutterActivity.KEY_TAB_MINE, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The wait covers both the nickname and the unread badge, which shows 1 for this user.
        waitFor(() -> "李娜".equals(text(again, R.id.user_nickname)) && "1".equals(text(again, R.id.message_num_top)));
    }
}
