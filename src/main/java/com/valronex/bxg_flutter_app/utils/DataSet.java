/*
 * Keeps a per-user SQLite record of video downloads in three tables: purchased goods
 * (download_goods), the goods' videos (download_video) and live-plan recordings (download_plan).
 * Every static method shares one lazily built SQLiteOpenHelper on the database valronex_download,
 * and nearly every query filters by the uid from UserManager, so switching users changes which
 * rows are seen. Insert methods stamp createTime with the current local time, update methods later
 * fill in size and format, and delete methods remove rows and, in the variants that take a path,
 * the file on disk. Goods names, logos and course ids come from a JSON goods list cached in
 * SharedPreferences. Live task state comes from VodDownloadManager.
 */
package com.valronex.bxg_flutter_app.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.bokecc.common.utils.SharedPreferencesUtils;
import com.bokecc.sdk.mobile.download.DownloadOperator;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.bean.AllGoodsListBean;
import com.valronex.bxg_flutter_app.bean.DownloadGoodsInfoBean;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All members are static; the only state is the shared helper, so every caller works against the
 * same database connection.
 */
public class DataSet {

    /**
     * Table names are concatenated into the SQL strings below and must match the names used in the
     * CREATE statements.
     */
    private static final String DOWNLOAD_COURSE = "download_goods";

    private static final String DOWNLOAD_VIDEO = "download_video";

    private static final String DOWNLOAD_PLAN = "download_plan";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already hold an
     * older database.
     */
    public static final int DB_VERSION = 2;

    /**
     * The schema has no unique constraint besides id, so inserting the same video twice stores two
     * rows, and the single-row lookups below return whichever row the cursor yields first.
     */
    private static final String downloadCourseSql = "CREATE TABLE IF NOT EXISTS download_goods (id INTEGER PRIMARY KEY AUTOINCREMENT, courseId INTEGER, goodsId INTEGER, goodsName VERCHAR, uid VERCHAR, goodsLogo VERCHAR, createTime DATETIME)";
    private static final String downloadVideoSql = "CREATE TABLE IF NOT EXISTS download_video (id INTEGER PRIMARY KEY AUTOINCREMENT, courseId INTEGER, goodsId INTEGER, videoId INTEGER, courseType INTEGER, ccVideoId VERCHAR, uid VERCHAR, title VERCHAR, format VERCHAR, type VERCHAR, status INTEGER, size INTEGER, createTime DATETIME)";
    /**
     * Plan rows are identified by the text recordVideoId and grouped by liveId; planName is what
     * selectVideoPlanAll later exposes as the entry name.
     */
    private static final String downloadPlanSql = "CREATE TABLE IF NOT EXISTS download_plan (id INTEGER PRIMARY KEY AUTOINCREMENT, liveId INTEGER, recordId VERCHAR, liveName VERCHAR, planName VERCHAR, uid VERCHAR, recordVideoId VERCHAR, format VERCHAR, status INTEGER, size INTEGER, createTime DATETIME)";

    /**
     * Created once by init and reused; the database file itself is only opened on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private static SQLiteOpenHelper sqLiteOpenHelper;

    /**
     * Builds the helper on first use, so MyApplication.context must already be set before any
     * DataSet method runs.
     */
    public static SQLiteOpenHelper getSQLiteOpenHelper(){
        if (sqLiteOpenHelper==null){
            init();
        }
        return sqLiteOpenHelper;
    }

    /**
     * Calling init again replaces the shared helper with a new one for the same database name and
     * version.
     */
    public static void init() {
         sqLiteOpenHelper =  new SQLiteOpenHelper(MyApplication.context, "valronex_download", null, DB_VERSION) {

            // Runs only the download_plan statement; its IF NOT EXISTS clause leaves the existing
            // goods and video tables and their rows untouched and makes a repeated upgrade
            // harmless.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL(DataSet.downloadPlanSql);
            }

            // A fresh install gets all three tables at once, so onUpgrade never runs for it at the
            // current version.
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(DataSet.downloadCourseSql);
                db.execSQL(DataSet.downloadVideoSql);
                db.execSQL(DataSet.downloadPlanSql);
            }
        };
    }

    /**
     * Reports whether the current user already has a plan row for this live id and recordVideoId.
     * The int is passed as text because selectionArgs are strings; SQLite converts the bound text
     * to a number when comparing it with the INTEGER column, so "7" matches 7.
     */
    public static boolean hasInsertPlanVideo(int liveId, String recordVideoId) {
        boolean has = false;
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_PLAN + " WHERE recordVideoId = ? AND liveId = ? AND uid = ?",
                    new String[]{recordVideoId, liveId + "", UserManager.getInstance().getUid()});
            if (cursor.moveToFirst()){
                has = true;
            }
            // The finally block closes the cursor again when an exception skipped this close.
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "hasInsertPlanVideo", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * Synchronized on the DataSet class, so concurrent inserts through this method and insertVideo
     * run one at a time.
     */
    public static synchronized void insertPlanVideo(VideoChildBean videoBean, String planName) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        // When the database is not open the method returns without inserting or logging anything.
        if (db.isOpen()){
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ContentValues values = new ContentValues();
                values.put("liveId", videoBean.liveId);
                values.put("recordId", videoBean.recordId);
                values.put("liveName", videoBean.liveName);
                values.put("planName", planName);
                values.put("recordVideoId", videoBean.recordVideoId);
                // A new plan row starts with status 0 and size 0 and no format;
                // updatePlanVideoByRecordVideoId fills size and format later.
                values.put("status", 0);
                values.put("size", 0);
                values.put("uid", UserManager.getInstance().getUid());
                // The yyyy-MM-dd HH:mm:ss text sorts the same lexically as chronologically, which
                // the ORDER BY createTime DESC queries rely on.
                values.put("createTime", dateFormat.format(new Date()));
                // SQLiteDatabase.insert returns the new row id or -1 on failure; the value is only
                // logged, so a failed insert is not reported to the caller.
                long result = db.insert(DOWNLOAD_PLAN, null, values);
                LogUtils.i("insertPlanVideo 插入结果：", result);
            }catch (Exception e){
                Log.e("DataSet", "insertPlanVideo", e);
            }
        }
    }

    //根据recordVideoId更新视频信息
    public static void updatePlanVideoByRecordVideoId(String recordVideoId, int size, String format) {
        // Runs a write outside the synchronized insert methods; exceptions are logged and
        // swallowed.
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
                ContentValues values = new ContentValues();
                values.put("size", size);
                values.put("format", format);
                // Every plan row of the current user with this recordVideoId is updated, whatever
                // its liveId; the affected-row count is not used.
                int result = db.update(DOWNLOAD_PLAN, values, "recordVideoId=? AND uid=?", new String[]{recordVideoId, UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "updateVideoByVideoId", e);
            }
        }
    }



    /**
     * Copies the bean's ids, title, status, size, type and courseType into a new download_video
     * row owned by the current user; format is not stored here and stays null until
     * updateVideoByVideoId sets it.
     */
    public static synchronized void insertVideo(DownloadVideoInfoBean downloadVideoInfo) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                ContentValues values = new ContentValues();
                values.put("courseId", downloadVideoInfo.courseId);
                values.put("goodsId", downloadVideoInfo.goodsId);
                values.put("videoId", downloadVideoInfo.videoId);
                values.put("ccVideoId", downloadVideoInfo.ccVideoId);
                values.put("title", downloadVideoInfo.title);
                values.put("status", downloadVideoInfo.status);
                values.put("size", downloadVideoInfo.size);
                values.put("uid", UserManager.getInstance().getUid());
                values.put("type", downloadVideoInfo.type);
                values.put("courseType", downloadVideoInfo.courseType);
                values.put("createTime", dateFormat.format(new Date()));
                long result = db.insert(DOWNLOAD_VIDEO, null, values);
                LogUtils.i("insertVideo 插入结果：", result);
            }catch (Exception e){
                Log.e("DataSet", "insertVideo", e);
            }
        }
    }

    /**
     * Looks up the current user's row for a goods and video id pair. It never returns null: a miss
     * or an exception yields a newly constructed bean with default field values, so callers must
     * inspect fields to tell a miss apart.
     */
    public static DownloadVideoInfoBean hasInsertVideo(int goodsId, int videoId) {
        DownloadVideoInfoBean downloadVideoInfoBean = null;
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_VIDEO + " WHERE videoId = ? AND goodsId = ? AND uid = ?",
                    new String[]{videoId + "", goodsId + "", UserManager.getInstance().getUid()});
            if (cursor.moveToFirst()){
                downloadVideoInfoBean = buildDownloadVideo(cursor);
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "hasInsertVideo", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (downloadVideoInfoBean==null){
            downloadVideoInfoBean = new DownloadVideoInfoBean();
        }
        return downloadVideoInfoBean;
    }

    /**
     * Same lookup keyed by ccVideoId and type. The + "" turns a null ccVideoId into the text
     * "null" instead of failing, while a null type makes argument binding throw, which is caught
     * and logged so the result is an empty bean.
     */
    public static DownloadVideoInfoBean hasInsertVideoByCcVideoId(int goodsId, String ccVideoId, String type) {
        DownloadVideoInfoBean downloadVideoInfoBean = null;
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_VIDEO + " WHERE ccVideoId = ? AND goodsId = ? AND uid = ? AND type = ?",
                    new String[]{ccVideoId + "", goodsId + "", UserManager.getInstance().getUid(), type});
            if (cursor.moveToFirst()){
                downloadVideoInfoBean = buildDownloadVideo(cursor);
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "hasInsertVideo", e);
        }
        if (downloadVideoInfoBean==null){
            downloadVideoInfoBean = new DownloadVideoInfoBean();
        }
        return downloadVideoInfoBean;
    }

    /**
     * Finds the current user's video row for this ccVideoId whose size is still 0, meaning
     * updateVideoByVideoId has not yet recorded a size for it (unless the row was inserted with
     * size 0 and never updated). Returns an empty bean when none matches.
     */
    public static DownloadVideoInfoBean isCurrentUserDownloading(String videoId) {
        DownloadVideoInfoBean downloadVideoInfoBean = null;
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_VIDEO + " WHERE ccVideoId = ? AND size = ? AND uid = ?",
                    new String[]{videoId, "0", UserManager.getInstance().getUid()});
            if (cursor.moveToFirst()){
                downloadVideoInfoBean = buildDownloadVideo(cursor);
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "hasInsertVideo", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (downloadVideoInfoBean==null){
            downloadVideoInfoBean = new DownloadVideoInfoBean();
        }
        return downloadVideoInfoBean;
    }

    //根据videoId更新视频信息
    public static void updateVideoByVideoId(int videoId, int size, String format) {
        // Sets size and format for all of the current user's rows with this videoId, whichever
        // goods they belong to.
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
                ContentValues values = new ContentValues();
                values.put("size", size);
                values.put("format", format);
                int result = db.update(DOWNLOAD_VIDEO, values, "videoId=? AND uid=?", new String[]{videoId + "", UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "updateVideoByVideoId", e);
            }
        }
    }

    /**
     * Deletes the current user's download_video rows for this videoId, then the file at filePath.
     */
    public static void deleteVideoByVideoId(int videoId, String filePath) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
       int result = db.delete(DOWNLOAD_VIDEO, "videoId=? AND uid=?", new String[]{ videoId + "", UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "deleteVideoByVideoId", e);
            }
        }
        // This call sits outside the isOpen check and the try, so the file is removed even when
        // the row delete was skipped or failed.
        deleteFileByPath(filePath);
    }

    /**
     * Same as deleteVideoByVideoId but matches rows by ccVideoId; the file is again deleted
     * regardless of the database result.
     */
    public static void deleteVideoByCCVideoId(String ccVideoId, String filePath) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
       int result = db.delete(DOWNLOAD_VIDEO, "ccVideoId=? AND uid=?", new String[]{ccVideoId + "", UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "deleteVideoByCCVideoId", e);
            }
        }
        deleteFileByPath(filePath);
    }

    /**
     * Prunes a download_video row whose file is missing or empty and which no running download
     * task is handling.
     */
    public static void deleteNoPathVideoByCCVideoId() {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_VIDEO + " WHERE uid = ?",
                    new String[]{UserManager.getInstance().getUid()});
            // moveToNext visits each of the current user's rows in turn; every row is checked
            // below.
            while (cursor.moveToNext()){
                String ccVideoId = cursor.getString(cursor.getColumnIndex("ccVideoId"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String format = cursor.getString(cursor.getColumnIndex("format"));
                // title and format are appended directly to the download directory, so with title
                // "Intro" and format ".mp4" the path ends in "Intro.mp4"; a null format becomes
                // the text "null" in the path.
                String filePath = DownloadUtil.getDownloadPath() + title + format;
                File file = new File(filePath);
                // A zero-length file counts the same as a missing one.
                if (!file.exists() || file.length()==0){
                    boolean hasDownloadOperate = false;
                    // A row whose ccVideoId matches an operator's video id is kept, because its
                    // file may still be in progress.
                    List<DownloadOperator> downloadOperators = VodDownloadManager.getInstance().getDownloadOperators();
                    for (DownloadOperator operator : downloadOperators){
                        if (TextUtils.equals(operator.getVodDownloadBean().getVideoId(), ccVideoId)){
                            hasDownloadOperate = true;
                            break;
                        }
                    }
                    if (!hasDownloadOperate){
                        int result = db.delete(DOWNLOAD_VIDEO, "ccVideoId=? AND uid=?", new String[]{ccVideoId, UserManager.getInstance().getUid()});
                    }
                }
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "deleteNoPathVideoByCCVideoId", e);
        }
    }

    /**
     * Deletes the current user's plan rows for this recordVideoId, then the file, which is deleted
     * even if the row delete fails.
     */
    public static void deletePlanVideoByVideoId(String recordVideoId, String filePath) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
       int result = db.delete(DOWNLOAD_PLAN, "recordVideoId=? AND uid=?", new String[]{recordVideoId, UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "deleteVideoByVideoId", e);
            }
        }
        deleteFileByPath(filePath);
    }

    /**
     * Uses the same id against both tables, as ccVideoId in download_video and as recordVideoId in
     * download_plan, and leaves files on disk untouched.
     */
    public static void deleteVideoByCCVideoId(String ccVideoId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
                int result = db.delete(DOWNLOAD_VIDEO, "ccVideoId=? AND uid=?", new String[]{ccVideoId, UserManager.getInstance().getUid()});
                result = db.delete(DOWNLOAD_PLAN, "recordVideoId=? AND uid=?", new String[]{ccVideoId, UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "deleteVideoByCCVideoId", e);
            }
        }
    }


    //根据videoId查找视频
    public static DownloadVideoInfoBean queryVideoByVideoId(int videoId) {
        // Returns an empty bean rather than null when no row matches.
        DownloadVideoInfoBean downloadVideoInfoBean = null;
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        try {
            // The int is concatenated into the SQL text, and this query has no uid condition, so
            // it matches rows of any user.
            Cursor cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_VIDEO + " WHERE videoId = " + videoId, null);
            if (cursor.moveToFirst()){
                downloadVideoInfoBean = buildDownloadVideo(cursor);
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "queryVideoByVideoId", e);
        }
        if (downloadVideoInfoBean==null){
            downloadVideoInfoBean = new DownloadVideoInfoBean();
        }
        return downloadVideoInfoBean;
    }

    /**
     * Removes the file only if it exists and logs whether File.delete succeeded; new File(null)
     * throws NullPointerException, so callers must pass a path.
     */
    public static void deleteFileByPath(String filePath) {
        File file = new File(filePath);
        if (file.exists()){
            boolean result = file.delete();
            LogUtils.i("删除视频文件", result);
        }
    }

    /**
     * Returns every video row of the current user for the goods; the list is empty, never null,
     * when nothing matches or the query fails.
     */
    public static List<DownloadVideoInfoBean> selectVideosByGoodsId(int goodsId) {
        List<DownloadVideoInfoBean> videoInfos = new ArrayList<>();
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_VIDEO + " WHERE goodsId = ? AND uid = ?",
                    new String[]{goodsId + "", UserManager.getInstance().getUid() + ""});
            // A new cursor starts before the first row, so moveToNext visits every row, including
            // the first.
            while (cursor.moveToNext()){
                DownloadVideoInfoBean videoBean = buildDownloadVideo(cursor);
                videoInfos.add(videoBean);
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "selectVideosByGoodsId", e);
        }

        return videoInfos;
    }

    /**
     * Reads plan rows but returns them as DownloadVideoInfoBean through buildDownloadPlanVideo, so
     * goods and plan videos share one bean type.
     */
    public static List<DownloadVideoInfoBean> selectVideosByPlanLiveId(int liveId) {
        List<DownloadVideoInfoBean> videoInfos = new ArrayList<>();
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_PLAN + " WHERE liveId = ? AND uid = ?",
                    new String[]{liveId + "", UserManager.getInstance().getUid() + ""});
            while (cursor.moveToNext()){
                DownloadVideoInfoBean videoBean = buildDownloadPlanVideo(cursor);
                videoInfos.add(videoBean);
            }
            cursor.close();
        }catch (Exception e){
            Log.e("DataSet", "selectVideosByGoodsId", e);
        }

        return videoInfos;
    }

    /**
     * Maps a download_video row to a bean by column name; it must only receive cursors over
     * download_video, because plan rows lack columns such as courseId.
     */
    private static DownloadVideoInfoBean buildDownloadVideo(Cursor cursor) {
        DownloadVideoInfoBean videoBean = new DownloadVideoInfoBean();
        videoBean.id = cursor.getInt(cursor.getColumnIndex("id"));
        videoBean.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
        videoBean.goodsId = cursor.getInt(cursor.getColumnIndex("goodsId"));
        videoBean.videoId = cursor.getInt(cursor.getColumnIndex("videoId"));
        videoBean.ccVideoId = cursor.getString(cursor.getColumnIndex("ccVideoId"));
        videoBean.title = cursor.getString(cursor.getColumnIndex("title"));
        videoBean.status = cursor.getInt(cursor.getColumnIndex("status"));
        videoBean.size = cursor.getInt(cursor.getColumnIndex("size"));
        videoBean.courseType = cursor.getInt(cursor.getColumnIndex("courseType"));
        videoBean.type = cursor.getString(cursor.getColumnIndex("type"));
        videoBean.format = cursor.getString(cursor.getColumnIndex("format"));
        return videoBean;
    }

    /**
     * Plan rows have no courseId, goodsId, videoId or title, so those fields keep their defaults
     * in the returned bean.
     */
    private static DownloadVideoInfoBean buildDownloadPlanVideo(Cursor cursor) {
        DownloadVideoInfoBean videoBean = new DownloadVideoInfoBean();
        videoBean.id = cursor.getInt(cursor.getColumnIndex("id"));
        videoBean.liveId = cursor.getInt(cursor.getColumnIndex("liveId"));
        videoBean.liveName = cursor.getString(cursor.getColumnIndex("liveName"));
        videoBean.recordVideoId = cursor.getString(cursor.getColumnIndex("recordVideoId"));
        videoBean.recordId = cursor.getString(cursor.getColumnIndex("recordId"));
        videoBean.status = cursor.getInt(cursor.getColumnIndex("status"));
        videoBean.size = cursor.getInt(cursor.getColumnIndex("size"));
        videoBean.format = cursor.getString(cursor.getColumnIndex("format"));
        return videoBean;
    }

    /**
     * Fills the goods row from the cached goods list; when goodsId is not in the cache, courseId,
     * goodsName and goodsLogo are the bean's defaults, while goodsId itself is still stored.
     */
    public static void insertGoods(int goodsId) {
        DownloadGoodsInfoBean downloadCourseInfo = getGoodsInfoFromCache(goodsId);
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                ContentValues values = new ContentValues();
                values.put("courseId", downloadCourseInfo.courseId);
                values.put("goodsId", goodsId);
                values.put("uid", UserManager.getInstance().getUid());
                values.put("goodsName", downloadCourseInfo.goodsName);
                values.put("goodsLogo", downloadCourseInfo.goodsLogo);
                values.put("createTime", dateFormat.format(new Date()));
                long result = db.insert(DOWNLOAD_COURSE, null, values);
                LogUtils.i("insertGoods 插入结果：", result);
            }catch (Exception e){
                Log.e("DataSet", "insertCourse", e);
            }
        }
    }

    /**
     * Builds goods metadata from the SharedPreferences goods list of the current user. A missing
     * key reads as "[]", which parses to an empty list, so the loop finds nothing and the empty
     * bean is returned.
     */
    public static DownloadGoodsInfoBean getGoodsInfoFromCache(int goodsId) {
        DownloadGoodsInfoBean downloadCourseInfo = new DownloadGoodsInfoBean();
        Gson gson = new Gson();
        // The key is "goodsList" followed by the uid, so uid "42" reads "goodsList42".
        String goodsListJson = SharedPreferencesUtils.getString(MyApplication.context, "goodsList" + UserManager.getInstance().getUid(), "[]");
        List<AllGoodsListBean.AllGoodsListData.StuGoodsPageDTO.AllGoodsItemBean> goodsItemList = gson.fromJson(goodsListJson,
                new TypeToken<List<AllGoodsListBean.AllGoodsListData.StuGoodsPageDTO.AllGoodsItemBean>>(){}.getType());
        for (AllGoodsListBean.AllGoodsListData.StuGoodsPageDTO.AllGoodsItemBean goodsItemBean : goodsItemList){
            // The first matching item wins; bannerUrl is stored as goodsLogo.
            if (goodsItemBean.goodsId==goodsId){
                downloadCourseInfo.goodsLogo = goodsItemBean.bannerUrl;
                downloadCourseInfo.goodsName = goodsItemBean.goodsName;
                downloadCourseInfo.courseId = goodsItemBean.courseId;
                break;
            }
        }
        return downloadCourseInfo;
    }

    /**
     * Refreshes goodsName and goodsLogo from the cache. The row filter is goodsId together with
     * the current uid, so only the current user's rows with that goods id are updated.
     */
    public static void updateCourseByGoodsId(int goodsId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        DownloadGoodsInfoBean downloadCourseInfo = getGoodsInfoFromCache(goodsId);
        if (db.isOpen()){
            try {
                ContentValues values = new ContentValues();
                values.put("goodsName", downloadCourseInfo.goodsName);
                values.put("goodsLogo", downloadCourseInfo.goodsLogo);
                int result = db.update(DOWNLOAD_COURSE, values, "goodsId=? AND uid=?", new String[]{goodsId + "", UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "updateCourseByGoodsId", e);
            }
        }
    }

    /**
     * Rows are matched by goodsId together with the current uid.
     */
    public static void deleteCourseByGoodsId(int goodsId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
        if (db.isOpen()){
            try {
                String uid = UserManager.getInstance().getUid() + "";
       int result = db.delete(DOWNLOAD_COURSE, "goodsId=? AND uid=?", new String[]{goodsId + "", UserManager.getInstance().getUid()});
            }catch (Exception e){
                Log.e("DataSet", "deleteCourseByCourseId", e);
            }
        }
    }

    /**
     * Unlike the video lookups, this returns null when the database is not open, no row matches,
     * or the query fails.
     */
    public static DownloadGoodsInfoBean selectCourseByGoodsId(int goodsId) {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        DownloadGoodsInfoBean downloadCourseInfo = null;
        if (db.isOpen()){
            try {
                Cursor cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_COURSE + " WHERE goodsId = ? AND uid = ?",
                        new String[]{goodsId + "", UserManager.getInstance().getUid()});
                if (cursor.moveToFirst()){
                    downloadCourseInfo = buildDownloadCourse(cursor);
                }
                cursor.close();
            }catch (Exception e){
                Log.e("DataSet", "selectCourseByGoodsId", e);
            }
        }
        return downloadCourseInfo;
    }

    /**
     * Lists the current user's goods newest first; an empty list is returned when there are none
     * or the query fails.
     */
    public static List<DownloadGoodsInfoBean> selectCourseAll() {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        List<DownloadGoodsInfoBean> downloadCourses = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_COURSE + " WHERE uid = ? ORDER BY createTime DESC",
                    new String[]{UserManager.getInstance().getUid()});
            // On an empty cursor moveToFirst fails and isAfterLast is true at once, so the loop
            // body never runs.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                DownloadGoodsInfoBean downloadCourseInfo = buildDownloadCourse(cursor);
                downloadCourses.add(downloadCourseInfo);
            }
        }catch (Exception e){
            Log.e("DataSet", "selectCourseAll-2", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadCourses;
    }

    /**
     * Produces one entry per liveId for the current user, taken from that live's newest plan row.
     */
    public static List<DownloadGoodsInfoBean> selectVideoPlanAll() {
        SQLiteDatabase db = getSQLiteOpenHelper().getReadableDatabase();
        List<DownloadGoodsInfoBean> downloadCourses = new ArrayList<>();
        List<Integer> liveIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + DOWNLOAD_PLAN + " WHERE uid = ? ORDER BY createTime DESC",
                    new String[]{UserManager.getInstance().getUid()});
            // one entry per live course, the newest record first
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int liveId = cursor.getInt(cursor.getColumnIndex("liveId"));
                // With rows ordered newest first and liveIds 7, 7, 3, the first row for 7 is kept,
                // the second is skipped because 7 is already listed, and 3 is added, giving two
                // entries.
                if (!liveIds.contains(liveId)){
                    DownloadGoodsInfoBean downloadCourseInfo = buildDownloadPlan(cursor);
                    downloadCourses.add(downloadCourseInfo);
                    liveIds.add(liveId);
                }
            }
        }catch (Exception e){
            Log.e("DataSet", "selectVideoPlanAll", e);
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return downloadCourses;
    }

    /**
     * Maps a download_goods row; only id, goodsLogo, courseId, goodsName and goodsId are read.
     */
    private static DownloadGoodsInfoBean buildDownloadCourse(Cursor cursor) {
        DownloadGoodsInfoBean downloadCourseInfo = new DownloadGoodsInfoBean();
        downloadCourseInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
        downloadCourseInfo.goodsLogo = cursor.getString(cursor.getColumnIndex("goodsLogo"));
        downloadCourseInfo.courseId = cursor.getInt(cursor.getColumnIndex("courseId"));
        downloadCourseInfo.goodsName = cursor.getString(cursor.getColumnIndex("goodsName"));
        downloadCourseInfo.goodsId = cursor.getInt(cursor.getColumnIndex("goodsId"));
        return downloadCourseInfo;
    }

    private static DownloadGoodsInfoBean buildDownloadPlan(Cursor cursor) {
        DownloadGoodsInfoBean downloadCourseInfo = new DownloadGoodsInfoBean();
        downloadCourseInfo.id = cursor.getInt(cursor.getColumnIndex("id"));
        downloadCourseInfo.liveId = cursor.getInt(cursor.getColumnIndex("liveId"));
        // The plan's planName is put into liveName, which is what list entries built here expose
        // as their name.
        downloadCourseInfo.liveName = cursor.getString(cursor.getColumnIndex("planName"));
        return downloadCourseInfo;
    }

    /**
     * Delegates to VodDownloadManager.resumeAllDownload; no uid filter is applied here.
     */
    public static void setAllCurrentUserDownloadResume() {
        VodDownloadManager.getInstance().resumeAllDownload();
    }

    /**
     * Returns an empty list when the manager or its operator list is null, so callers never
     * receive null.
     */
    public static List<DownloadOperator> getAllCurrentUserDownloading() {
        if (VodDownloadManager.getInstance()==null || VodDownloadManager.getInstance().getDownloadOperators()==null){
            return new ArrayList<>();
        }
        return VodDownloadManager.getInstance().getDownloadOperators();
    }

}
