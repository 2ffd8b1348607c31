/*
 * Stores the current user's offline course downloads, video download rows, study positions,
 * playback positions and question attachments, and every query, update and delete here filters by
 * the id UserManager returns for appContext. Course rows, study records and playback positions
 * live in a SQLite database named "valronex", reached through the shared dbHelper. Video download
 * rows and attachments go through LitePal's DataSupport on DownLoadVideosTable and
 * DownloadAttachmentTable. init must run first, directly or through getDbHelper, because it sets
 * appContext and then checks video rows against cached ".pcm" files. A status of 400 is what this
 * class counts as a finished download.
 */
package com.valronex.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valronex.ccvedio.util.CacheUtils;
import com.valronex.ccvedio.util.FormatUtils;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.db.DownLoadVideosTable;
import com.valronex.db.DownloadAttachmentTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.SaveCallback;

/**
 * 数据库操作类
 */

@SuppressWarnings("ConstantConditions")
public class DownloadDatabase {

    /**
     * Set only by init. Every user-id lookup passes it to UserManager, so it is null until init
     * has run.
     */
    private static Context appContext;

    //数据库版本
    private static final int DATABASE_VERSION = 4;

    /**
     * Built once by init and reused by every raw-SQL method through getDbHelper; each call to init
     * replaces it.
     */
    private static SQLiteOpenHelper dbHelper;

    /**
     * Course rows are matched by uid and courseId, and nothing in the schema keeps that pair
     * unique.
     */
    private static final String DOWNLOAD_COURSE_TABLE = "download_course";
    private static final String DOWNLOAD_VIDEO_TABLE = "download_video";
    private static final String STUDY_POSITION_TABLE = "study_position";
    /**
     * Playback positions, matched by uid and videoId in the three position methods.
     */
    private static final String VIDEO_POSITION_TABLE = "videoposition";

    /**
     * insertCourse stores createTime as "yyyy-MM-dd HH:mm:ss" text. That form is zero-padded with
     * the largest field first, so text order equals time order, and selectAllCourses relies on
     * this to list newest first.
     */
    private static final String CREATE_DOWNLOAD_COURSE_SQL = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_COURSE_TABLE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uid VERCHAR, "
            + "courseId VERCHAR, "
            + "courseName VERCHAR, "
            + "courseLogo VERCHAR, "
            + "createTime DATETIME"
            + ")";

    /**
     * readVideo maps this column layout from a Cursor. The video methods below read and write
     * their rows through DownLoadVideosTable with LitePal.
     */
    private static final String CREATE_DOWNLOAD_VIDEO_SQL = "CREATE TABLE IF NOT EXISTS " + DOWNLOAD_VIDEO_TABLE + " ("
            + "uid VERCHAR, "
            + "id VERCHAR, "
            + "courseId VERCHAR, "
            + "dianName VERCHAR, "
            + "videoId VERCHAR, "
            + "title VERCHAR, "
            + "progress INTEGER, "
            + "progressText VERCHAR, "
            + "status INTEGER, "
            + "createTime DATETIME, "
            + "zhangSort INTEGER , "
            + "jieSort INTEGER , "
            + "dianSort INTEGER , "
            + "videoSort INTEGER , "
            + "definition INTEGER"
            + ")";
    /**
     * Here id is a plain column, not a key, so selectStudyRecord and updateStudyRecord find rows
     * by uid and courseId.
     */
    private static final String CREATE_STUDY_POSITION_SQL = "CREATE TABLE IF NOT EXISTS " + STUDY_POSITION_TABLE + " ("
            + "uid VERCHAR, "
            + "courseType VERCHAR, "
            + "id VERCHAR, "
            + "videoId VERCHAR, "
            + "videoName VERCHAR, "
            + "zhangId VERCHAR, "
            + "zhangName VERCHAR, "
            + "jieId VERCHAR, "
            + "jieName VERCHAR, "
            + "dianId VERCHAR, "
            + "dianName VERCHAR, "
            + "courseId VERCHAR, "
            + "courseName VERCHAR, "
            + "timestamp VERCHAR, "
            + "courseLogo VERCHAR, "
            + "position INTEGER"
            + ")";
    private static final String CREATE_VIDEO_POSITION_SQL = "CREATE TABLE IF NOT EXISTS " + VIDEO_POSITION_TABLE + " ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uid VERCHAR, "
            + "videoId VERCHAR, "
            + "position INTEGER"
            + ")";

    /**
     * Builds the helper from XApplication.instance when init has not run yet, so that first call
     * also runs the file check inside init.
     */
    public static SQLiteOpenHelper getDbHelper() {
        if (dbHelper == null) {
            init(XApplication.instance);
        }
        return dbHelper;
    }

    /**
     * appContext is set first because the user-id lookups in checkDownloadFiles need it. dbHelper
     * is assigned before the check because deleteAllCourses, inside the check, calls getDbHelper,
     * which would otherwise call init again.
     */
    public static void init(Context context) {
        appContext = context;
        // The helper opens lazily, so nothing is touched until getWritableDatabase or
        // getReadableDatabase is called. onCreate builds all four tables when the database file is
        // first created.
        dbHelper = new SQLiteOpenHelper(context, "valronex", null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            }
        };
        checkDownloadFiles();
    }

    /**
     * Each statement uses IF NOT EXISTS, so running this against a database that already has some
     * of the tables does not fail.
     */
    private static void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_DOWNLOAD_COURSE_SQL);
        db.execSQL(CREATE_DOWNLOAD_VIDEO_SQL);
        db.execSQL(CREATE_STUDY_POSITION_SQL);
        db.execSQL(CREATE_VIDEO_POSITION_SQL);
    }

    /**
     * 检查下载文件的有效性，删除无效的文件和文件夹
     */
    public static void checkDownloadFiles() {
        // Any exception from the queries, the cache checks or the deletes stops the scan and is
        // only printed, so records after the failing one are left unchecked.
        try {
            List<DownloadInfo> videos = selectAllVideos();
            for (int i = 0; i < videos.size(); i++) {
                DownloadInfo download = videos.get(i);
                // Every record is checked this way whatever its status, using the user id, the
                // record id and the ".pcm" suffix.
                boolean exists = CacheUtils.cacheFileExists(UserManager.getUserId(appContext), download.getId(), ".pcm");
                if (!exists) {
                    // Removes this course's row, and also the cache file when no other row shares
                    // the id.
                    deleteVideo(download.getCourseId(), download.getId());
                    ZhugeTrack.trackDownloadRemoved(XApplication.instance, download);
                }
            }
            // This checks the table again after the deletes, so courses and the cache directory
            // are cleared whenever no download rows remain, including when every row was just
            // found invalid.
            if (selectAllVideos().size() == 0) {
                deleteAllCourses();
                deleteAllDownloadFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取下载统计状况
     * 统计下载的大小、正在下载数、下载完成数
     *
     * @param courseId 课程 id
     * @return JSON 数据
     */
    public static JSONObject getDownloadStats(String courseId) {
        // Returned even on failure; an exception midway leaves only the keys that were put before
        // it, or none at all.
        JSONObject rt = new JSONObject();
        try {
            List<DownloadInfo> list = selectVideosByCourse(courseId);
            int downloadingCount = 0;
            int downloadedCount = 0;
            long downloadedSize = 0;
            for (int i = 0; i < list.size(); i++) {
                // Only status 400 counts as downloaded and adds its cached file length; any other
                // status counts as still downloading. Example: statuses 400, 400 and 200, with
                // lengths 1000 and 2000, give downloadedCount 2, downloadingCount 1 and a size
                // formatted from 3000.
                if (list.get(i).getStatus() == 400) {
                    downloadedSize += CacheUtils.getCacheFileLength(UserManager.getUserId(appContext), list.get(i).getId(), ".pcm");
                    downloadedCount += 1;
                } else {
                    downloadingCount += 1;
                }
            }
            rt.put("downloadingCount", downloadingCount);
            rt.put("downloadedCount", downloadedCount);
            // Only the formatted text is returned; the raw summed length is not kept.
            rt.put("downloadedSize", FormatUtils.formatSize(downloadedSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rt;
    }

    /**
     * 根据视频 id 删除下载视频所对应的文件
     *
     * @param videoId 视频 id
     */
    private static void deleteVideoFiles(String videoId) {
        // Removes only the ".pcm" entry for this id; deleteVideo decides whether another row still
        // needs it.
        CacheUtils.deleteCacheFile(UserManager.getUserId(appContext), videoId, ".pcm");
    }

    /**
     * 删除课程所对应的下载视频
     *
     * @param courseId 课程 id
     */
    private static void deleteCourseVideos(String courseId) {
        // Goes through deleteVideo for each row, so a file survives while another course still
        // lists the same id.
        List<DownloadInfo> downloads = selectVideosByCourse(courseId);
        for (int i = 0; i < downloads.size(); i++) {
            DownloadInfo download = downloads.get(i);
            deleteVideo(courseId, download.getId());
        }
    }

    /**
     * 删除所有下载文件
     */
    private static void deleteAllDownloadFiles() {
        // Clears the whole cache directory for the user id, not only files that still had rows.
        CacheUtils.clearCacheDir(UserManager.getUserId(appContext));
    }

    /**
     * 插入课程
     *
     * @param course 课程信息 bean
     */
    public static void insertCourse(DownloadInfo course) {
        // When the database is not open, nothing is written and the caller gets no sign of it.
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.isOpen()) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ContentValues cv = new ContentValues();
                cv.put("uid", UserManager.getUserId(appContext));
                cv.put("courseId", course.getCourseId());
                cv.put("courseName", course.getCourseName());
                cv.put("courseLogo", course.getCourseLogo());
                // A null createTime makes format throw; the catch logs it and no row is inserted.
                cv.put("createTime", sdf.format(course.getCreateTime()));
                // A second insert for the same course adds another row; selectCourseByCourseId
                // then reads only the first match.
                db.insert(DOWNLOAD_COURSE_TABLE, null, cv);
            } catch (Exception e) {
                Log.e("DataSet", "insertCourse", e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 删除一条课程对应的记录
     *
     * @param courseId 课程 id
     */
    public static void deleteCourseByCourseId(String courseId) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.isOpen()) {
            try {
                // Video rows and their files go before the course row. If listing the videos
                // throws, the catch skips the course delete and that row stays.
                deleteCourseVideos(courseId);
                db.delete(DOWNLOAD_COURSE_TABLE, "uid=? and courseId=?", new String[]{UserManager.getUserId(appContext), courseId});
            } catch (Exception e) {
                Log.e("DataSet", "deleteCourseByCourseId", e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 删除当前用户的所有课程记录
     */
    public static void deleteAllCourses() {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.isOpen()) {
            try {
                // Video rows and files are untouched here. checkDownloadFiles calls this only
                // after no video rows remain, and follows it with deleteAllDownloadFiles.
                db.delete(DOWNLOAD_COURSE_TABLE, "uid=? ", new String[]{UserManager.getUserId(appContext)});
            } catch (Exception e) {
                Log.e("DataSet", "deleteCourseByCourseId", e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 更新课程信息
     *
     * @param course 课程信息 实体
     */
    public static void updateCourse(DownloadInfo course) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.isOpen()) {
            try {
                ContentValues cv = new ContentValues();
                // Only name and logo change; createTime and the match keys stay as inserted, and a
                // course with no row is not reported.
                cv.put("courseName", course.getCourseName());
                cv.put("courseLogo", course.getCourseLogo());
                db.update(DOWNLOAD_COURSE_TABLE, cv, "uid=? and courseId=?", new String[]{UserManager.getUserId(appContext), course.getCourseId()});
            } catch (Exception e) {
                Log.e("DataSet", "updateCourseByCourseId", e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 根据课程id 查询一条的课程信息
     *
     * @param courseId 课程id
     * @return 课程信息 bean
     */
    public static DownloadInfo selectCourseByCourseId(String courseId) {
        DownloadInfo course = null;
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        if (db.isOpen()) {
            try {
                // The projection names exactly the four columns readCourse looks up. A missing
                // column would give index -1 to getString.
                Cursor cur = db.query(DOWNLOAD_COURSE_TABLE, new String[]{"courseId", "courseName", "courseLogo", "createTime"},
                        "uid=? and courseId=?", new String[]{UserManager.getUserId(appContext), courseId}, null, null, null);
                // With no matching row, course stays null.
                if (cur.moveToFirst()) {
                    course = readCourse(cur);
                }
                cur.close();
            } catch (Exception e) {
                Log.e("DataSet", "selectCourseByCourseId", e);
            } finally {
                db.close();
            }
        }
        return course;
    }

    /**
     * 查询所有课程
     *
     * @return 所有的课程列表
     */
    public static List<DownloadInfo> selectAllCourses() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        List<DownloadInfo> courses = new ArrayList<>();
        String sql = "";
        Cursor rs = null;
        try {
            // Newest first depends on the fixed-width createTime text written by insertCourse.
            sql = "SELECT * FROM ".concat("download_course").concat(" where uid=? order by createTime desc ");
            rs = db.rawQuery(sql, new String[]{UserManager.getUserId(appContext)});
            // On an empty result the cursor sits after the last row, so the loop never runs and an
            // empty list is returned.
            rs.moveToFirst();
            while (!rs.isAfterLast()) {
                try {
                    DownloadInfo course = readCourse(rs);
                    courses.add(course);
                } catch (ParseException e) {
                    Log.e("DataSet", "selectCourseAll-1", e);
                }
                rs.moveToNext();
            }
        } catch (Exception e) {
            Log.e("DataSet", "selectCourseAll-2", e);
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return courses;
    }

    /**
     * Reads the row the cursor is on, which must carry courseId, courseName, courseLogo and
     * createTime. A parse failure is thrown to the caller, unlike in readVideo.
     */
    private static DownloadInfo readCourse(Cursor cur) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        DownloadInfo course = new DownloadInfo();
        course.setCourseId(cur.getString(cur.getColumnIndex("courseId")));
        course.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
        course.setCourseLogo(cur.getString(cur.getColumnIndex("courseLogo")));
        // Uses the same pattern as insertCourse, so a stored value round-trips to the second.
        course.setCreateTime(sdf.parse(cur.getString(cur.getColumnIndex("createTime"))));

        return course;
    }

    /**
     * 插入下载视频
     *
     * @param video 视频信息 bean
     */
    public static void insertVideo(DownloadInfo video) {
        DownLoadVideosTable downloadVideo = new DownLoadVideosTable();
        downloadVideo.setDownloadInfo(video);
        // saveAsync returns before the row is written, so a query right after this call may not
        // find the new row; the callback does nothing with the success flag.
        downloadVideo.saveAsync().listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
            }
        });
    }

    /**
     * 删除一条视频对应记录
     *
     * @param courseId 课程 id
     * @param keyId    记录的 id
     */
    public static void deleteVideo(String courseId, String keyId) {
        /*
        * 同一个视频可能有多条下载记录（以 keyId 区分），
        * 只有记录不超过一条时才删除下载的文件
        * */
        try {
            // The count covers all of the user's courses and is taken before this row is deleted,
            // so 1 means this is the last row. Example: a keyId in two courses gives 2, so only
            // this course's row goes and the file stays; deleting it later from the other course
            // gives 1 and removes the file.
            List<DownLoadVideosTable> logs = findVideosByKeyId(keyId);
            if (logs == null || logs.size() <= 1) {//该文件下载信息表少于两条 才删除下载的文件
                deleteVideoFiles(keyId);
            }

            // All three values must match, so rows for the same keyId under other courses are
            // kept.
            DataSupport.deleteAll(DownLoadVideosTable.class, "uid = ? and keyId = ? and courseId = ? ",
                    UserManager.getUserId(appContext), keyId, courseId);
        } catch (Exception e) {
            LogUtil.logError("DataSet", e.getMessage());
        }
    }

    /**
     * 更新视频信息
     *
     * @param video 视频信息
     */
    public static void updateVideo(DownloadInfo video) {
        ContentValues values = new ContentValues();
        values.put("courseId", video.getCourseId());
        values.put("title", video.getTitle());
        values.put("progress", video.getProgress());
        values.put("progressText", video.getProgressText());
        values.put("status", video.getStatus());
        values.put("definition", video.getDefinition());

        // Rows are matched by uid, the video's getId as keyId, and its courseId. courseId is also
        // written, but with the value it was matched on. When no row matches, nothing changes and
        // nothing is reported.
        DataSupport.updateAll(DownLoadVideosTable.class, values, "uid = ? and keyId = ? and courseId = ? ",
                UserManager.getUserId(appContext), video.getId(), video.getCourseId());

    }

    /**
     * 查找表记录相同的视频下载信息
     *
     * @param keyId 记录唯一键
     */
    public static List<DownLoadVideosTable> findVideosByKeyId(String keyId) {
        // Not limited to one course: it returns every row of the user sharing this keyId, and
        // deleteVideo decides by its size.
        return DataSupport.where("uid = ? and keyId = ?", UserManager.getUserId(appContext), keyId).find(DownLoadVideosTable.class);
    }

    /**
     * 更新视频的播放状态
     *
     * @param keyId           记录唯一键
     * @param videoPlayStatus 播放状态
     */
    public static void updateVideoPlayStatus(String keyId, int videoPlayStatus) {
        ContentValues values = new ContentValues();
        values.put("videoPlayStatus", videoPlayStatus);
        // Updates every row with this keyId across all of the user's courses.
        DataSupport.updateAll(DownLoadVideosTable.class, values, "uid = ? and keyId = ?",
                UserManager.getUserId(appContext), keyId);
    }

    /**
     * 根据课程id 查找下载的视频列表
     *
     * @param courseId 课程 id
     * @return 视频列表
     */
    public static List<DownloadInfo> selectVideosByCourse(String courseId) {
        // Sorted by zhangSort, then jieSort, dianSort and videoSort, each ascending. Example: sort
        // values (1,2,1,1) and (1,1,3,1) come out with (1,1,3,1) first, because its jieSort 1 is
        // lower.
        List<DownLoadVideosTable> downloadVideos = DataSupport.where("uid = ? and courseId = ?",
                UserManager.getUserId(appContext), courseId).order("zhangSort asc,jieSort asc,dianSort asc,videoSort asc")
                .find(DownLoadVideosTable.class);
        List<DownloadInfo> videos = new ArrayList<>();
        // A null or empty LitePal result gives an empty list, never null.
        if (downloadVideos != null && downloadVideos.size() > 0) {
            for (DownLoadVideosTable downloadVideo : downloadVideos) {
                videos.add(downloadVideo.getDownloadInfo());
            }
        }
        return videos;
    }

    /**
     * 根据课程id 查找下载的视频Map
     *
     * @param courseId 课程 id
     * @return 视频列表
     */
    public static LinkedHashMap<String, DownloadInfo> selectVideoMapByCourse(String courseId) {
        // Unlike selectVideosByCourse, exceptions here are printed, and the entries added so far
        // are returned, possibly none.
        LinkedHashMap<String, DownloadInfo> videos = new LinkedHashMap<>();
        try {
            List<DownLoadVideosTable> downloadVideos = DataSupport.where("uid = ? and courseId = ?",
                    UserManager.getUserId(appContext), courseId).order("zhangSort asc,jieSort asc,dianSort asc,videoSort asc")
                    .find(DownLoadVideosTable.class);
            if (downloadVideos != null && downloadVideos.size() > 0) {
                for (DownLoadVideosTable downloadVideo : downloadVideos) {
                    DownloadInfo downInfo = downloadVideo.getDownloadInfo();
                    // Keys are record ids. A repeated id keeps its first place in the
                    // LinkedHashMap but takes the later row's value, so iteration follows the sort
                    // order above.
                    videos.put(downInfo.getId(), downInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videos;
    }

    /**
     * Returns the first row matching uid, course and keyId. With no match, get(0) throws; the
     * catch logs the message and the method returns null.
     */
    public static DownloadInfo selectVideo(String courseId, String keyId) {
        try {
            List<DownLoadVideosTable> list = DataSupport.where("uid = ? and courseId = ? and keyId = ? ", UserManager.getUserId(appContext), courseId, keyId).find(DownLoadVideosTable.class);
            if (list != null) {
                return list.get(0).getDownloadInfo();
            }
        } catch (Exception e) {
            LogUtil.logError("DataSet", e.getMessage());
        }
        return null;
    }

    /**
     * 查询所有下载的视频列表
     *
     * @return 下载视频列表
     */
    public static List<DownloadInfo> selectAllVideos() {
        // Returns every row of the current user, in whatever order LitePal yields, since no order
        // is given.
        List<DownLoadVideosTable> downloadVideos = DataSupport.where("uid = ?", UserManager.getUserId(appContext)).find(DownLoadVideosTable.class);
        List<DownloadInfo> videos = new ArrayList<>();
        if (downloadVideos != null && downloadVideos.size() > 0) {
            for (DownLoadVideosTable downloadVideo : downloadVideos) {
                videos.add(downloadVideo.getDownloadInfo());
            }
        }
        return videos;
    }

    /**
     * 查询所有未下载完成的视频列表
     *
     * @return 未完成的下载视频列表
     */
    public static List<DownloadInfo> selectUnfinishedVideos() {
        // status is passed as the string "400" because LitePal condition arguments are strings.
        List<DownLoadVideosTable> downloadVideos = DataSupport.where("uid = ? and status != ?",
                UserManager.getUserId(appContext), String.valueOf(400)).find(DownLoadVideosTable.class);
        List<DownloadInfo> videos = new ArrayList<>();
        if (downloadVideos != null && downloadVideos.size() > 0) {
            for (DownLoadVideosTable downloadVideo : downloadVideos) {
                videos.add(downloadVideo.getDownloadInfo());
            }
        }
        return videos;
    }

    /** Same as selectUnfinishedVideos. */
    public static List<DownloadInfo> getDownloadingList() {
        return selectUnfinishedVideos();
    }

    /** Same as selectFirstUnfinishedVideo. */
    public static DownloadInfo getDownloadInfo(String keyId) {
        return selectFirstUnfinishedVideo(keyId);
    }

    /** Same as updateVideo. */
    public static void updateDownloadInfo(DownloadInfo video) {
        updateVideo(video);
    }

    /** Same as deleteVideo. */
    public static void deleteDownloadInfo(String courseId, String keyId) {
        deleteVideo(courseId, keyId);
    }

    /**
     * 根据记录唯一键查询第一条未下载完成的视频
     *
     * @param keyId 记录唯一键
     * @return 未完成的下载视频，没有时为 null
     */
    public static DownloadInfo selectFirstUnfinishedVideo(String keyId) {
        try {
            // Finds at most one unfinished row with this keyId, in any of the user's courses.
            DownLoadVideosTable downloadVideo = DataSupport.where("uid = ? and status != ? and keyId = ?", UserManager.getUserId(appContext), String.valueOf(400), keyId).findFirst(DownLoadVideosTable.class);
            // When nothing matches, getDownloadInfo is called on a null result, and the catch
            // turns that into a null return.
            return downloadVideo.getDownloadInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A createTime parse failure is caught inside, so the other fields are still set and only
     * createTime is left unset.
     */
    private static DownloadInfo readVideo(Cursor cur) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        DownloadInfo video = new DownloadInfo();
        try {
            video.setCourseId(cur.getString(cur.getColumnIndex("courseId")));
            video.setId(cur.getString(cur.getColumnIndex("id")));
            video.setVideoId(cur.getString(cur.getColumnIndex("videoId")));
            video.setTitle(cur.getString(cur.getColumnIndex("title")));
            video.setDianName(cur.getString(cur.getColumnIndex("dianName")));
            video.setProgress(cur.getInt(cur.getColumnIndex("progress")));
            video.setProgressText(cur.getString(cur.getColumnIndex("progressText")));
            video.setStatus(cur.getInt(cur.getColumnIndex("status")));
            video.setDefinition(cur.getInt(cur.getColumnIndex("definition")));
            video.setCreateTime(sdf.parse(cur.getString(cur.getColumnIndex("createTime"))));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return video;
    }


    /**
     * 插入一条原生学习记录
     *
     * @param record 原生课程学习记录 bean
     */
    public static void insertStudyRecord(CourseStudyRecord record) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("id", record.getId());
            cv.put("uid", UserManager.getUserId(appContext));
            cv.put("courseType", record.getCourseType());
            cv.put("courseId", record.getCourseId());
            cv.put("courseName", record.getCourseName());

            cv.put("zhangId", record.getZhangId());
            cv.put("zhangName", record.getZhangName());
            cv.put("jieId", record.getJieId());
            cv.put("jieName", record.getJieName());
            cv.put("dianId", record.getDianId());
            cv.put("dianName", record.getDianName());

            cv.put("videoId", record.getVideoId());
            cv.put("videoName", record.getVideoName());

            // timestamp comes from the clock at insert time, not from record.
            // selectAllStudyRecords sorts by it, and updateStudyRecord later overwrites it with
            // the record's own value.
            cv.put("timestamp", System.currentTimeMillis());
            cv.put("position", record.getPosition());
            cv.put("courseLogo", record.getCourseLogo());

            // Each call adds a row even when the course already has one; the single-course methods
            // match rows by uid and courseId.
            db.insert(STUDY_POSITION_TABLE, null, cv);

            db.close();
        }
    }

    /**
     * 删除原生所有观看记录
     */
    public static void deleteStudyRecords() {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        try {
            // Removes every study row of the current user.
            db.delete(STUDY_POSITION_TABLE, "uid=? ", new String[]{UserManager.getUserId(appContext)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
    }

    /**
     * 查询所有观看的原生课程记录
     *
     * @return 所有的原生课程学习记录
     */
    public static List<CourseStudyRecord> selectAllStudyRecords() {
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        List<CourseStudyRecord> records = new ArrayList<>();
        Cursor rs = null;
        String sql = "";
        try {
            // Highest timestamp first, so the most recently inserted record comes first unless an
            // update wrote a higher value.
            sql = "SELECT * FROM " + STUDY_POSITION_TABLE + " where uid=? order by timestamp desc ";
            rs = db.rawQuery(sql, new String[]{UserManager.getUserId(appContext)});
            rs.moveToFirst();
            while (!rs.isAfterLast()) {
                try {
                    CourseStudyRecord course = readStudyRecord(rs);
                    records.add(course);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                rs.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                rs.close();
            }
        }
        return records;
    }


    /**
     * 根据课程 id 查找课程最后的记录
     *
     * @param courseId 原生课程 id
     * @return 该课程最后一条观看记录
     */
    public static CourseStudyRecord selectStudyRecord(String courseId) {
        CourseStudyRecord course = null;
        SQLiteDatabase db = getDbHelper().getReadableDatabase();
        if (db.isOpen()) {
            try {
                // There is no ORDER BY, so with several rows for the course the first one SQLite
                // yields is returned; with none, course stays null.
                Cursor cur = db.query(STUDY_POSITION_TABLE,
                        new String[]{"id", "courseType", "courseId", "courseName", "zhangId", "zhangName", "jieId", "jieName", "dianId", "dianName", "videoId", "videoName", "timestamp", "position", "courseLogo"},
                        "uid=? and courseId=? ",
                        new String[]{UserManager.getUserId(appContext), courseId}, null, null, null);

                if (cur.moveToFirst()) {
                    course = readStudyRecord(cur);
                }
                cur.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
        return course;
    }


    /**
     * 更新学习记录信息
     *
     * @param course 原生课程学习记录 bean
     */
    public static void updateStudyRecord(CourseStudyRecord course) {
        SQLiteDatabase db = getDbHelper().getWritableDatabase();
        if (db.isOpen()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("id", course.getId());
                cv.put("courseType", course.getCourseType());
                cv.put("courseId", course.getCourseId());
                cv.put("courseName", course.getCourseName());

                cv.put("zhangId", course.getZhangId());
                cv.put("zhangName", course.getZhangName());
                cv.put("jieId", course.getJieId());
                cv.put("jieName", course.getJieName());
                cv.put("dianId", course.getDianId());
                cv.put("dianName", course.getDianName());

                cv.put("videoId", course.getVideoId());
                cv.put("videoName", course.getVideoName());

                cv.put("timestamp", course.getTimestamp());
                cv.put("position", course.getPosition());
                cv.put("courseLogo", course.getCourseLogo());

                // Overwrites every row of this user and course with the same values, including the
                // caller's timestamp. A course with no row gets nothing inserted.
                db.update(STUDY_POSITION_TABLE, cv, "uid=? and courseId=? ",
                        new String[]{UserManager.getUserId(appContext), course.getCourseId()});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.close();
            }
        }
    }


    /**
     * 从游标读取一条原生课程学习记录
     *
     * @param cur 游标
     * @return 原生课程观看记录
     * @throws ParseException 转换异常
     */
    private static CourseStudyRecord readStudyRecord(Cursor cur) throws ParseException {
        // Any failure is printed and a partly filled record is returned. timestamp is read with
        // getLong and position with getInt.
        CourseStudyRecord course = new CourseStudyRecord();
        try {
            course.setId(cur.getString(cur.getColumnIndex("id")));
            course.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
            course.setCourseId(cur.getString(cur.getColumnIndex("courseId")));
            course.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
            course.setZhangId(cur.getString(cur.getColumnIndex("zhangId")));
            course.setZhangName(cur.getString(cur.getColumnIndex("zhangName")));
            course.setJieId(cur.getString(cur.getColumnIndex("jieId")));
            course.setJieName(cur.getString(cur.getColumnIndex("jieName")));
            course.setDianId(cur.getString(cur.getColumnIndex("dianId")));
            course.setDianName(cur.getString(cur.getColumnIndex("dianName")));
            course.setVideoId(cur.getString(cur.getColumnIndex("videoId")));
            course.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
            course.setTimestamp(cur.getLong(cur.getColumnIndex("timestamp")));
            course.setPosition(cur.getInt(cur.getColumnIndex("position")));
            course.setCourseLogo(cur.getString(cur.getColumnIndex("courseLogo")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return course;
    }

    /**
     * 插入播放位置
     *
     * @param videoId  视频 id
     * @param position 播放位置
     */
    public static void insertVideoPosition(String videoId, int position) {
        try {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("uid", UserManager.getUserId(appContext));
                cv.put("videoId", videoId);
                cv.put("position", position);
                // Each call adds a row; updateVideoPosition later changes all rows for the video,
                // and selectVideoPosition reads the first.
                db.insert(VIDEO_POSITION_TABLE, null, cv);
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询视频的播放位置
     *
     * @param videoId 视频 id
     * @return 播放位置，没有记录时为 -1
     */
    public static int selectVideoPosition(String videoId) {
        // -1 is returned when no row exists, the database is not open, or any exception occurs.
        int position = -1;
        try {
            SQLiteDatabase db = getDbHelper().getReadableDatabase();
            if (db.isOpen()) {
                Cursor cur = db.query(VIDEO_POSITION_TABLE,
                        new String[]{"position"},
                        "uid=? and videoId=?",
                        new String[]{UserManager.getUserId(appContext), videoId}, null, null, null);
                if (cur.moveToFirst()) {
                    position = cur.getInt(cur.getColumnIndex("position"));
                }
                cur.close();
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * 更新播放位置
     *
     * @param videoId  视频 id
     * @param position 播放位置
     */
    public static void updateVideoPosition(String videoId, int position) {
        try {
            SQLiteDatabase db = getDbHelper().getWritableDatabase();
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("position", position);
                // Changes nothing when no row exists for the video, so the first position must be
                // stored with insertVideoPosition.
                db.update(VIDEO_POSITION_TABLE, cv, "uid=? and videoId=?",
                        new String[]{UserManager.getUserId(appContext), videoId});
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询问答的下载附件
     *
     * @param questionId 问答id
     * @return 问答下载附件
     */
    public static List<DownloadAttachmentTable> selectAttachments(String questionId) {
        // The ORDER BY is appended inside the condition string, so the WHERE text LitePal builds
        // also sorts newest first by timestamp.
        return DataSupport.where("userId = ? and questionId = ? order by timestamp desc ",
                UserManager.getUserId(appContext), questionId)
                .find(DownloadAttachmentTable.class);
    }

    /**
     * Saves synchronously with the current time as timestamp, which selectAttachments sorts by. A
     * downloadId already saved is not checked for.
     */
    public static void insertAttachment(String questionId, long downloadId) {
        DownloadAttachmentTable downloadAttachment = new DownloadAttachmentTable();
        downloadAttachment.setDownloadId(downloadId);
        downloadAttachment.setQuestionId(questionId);
        downloadAttachment.setUserId(UserManager.getUserId(appContext));
        downloadAttachment.setTimestamp(System.currentTimeMillis());
        downloadAttachment.save();
    }

    /**
     * Removes every row of the current user with this downloadId; failures are only logged.
     */
    public static void deleteAttachment(long downloadId) {
        try {
            // downloadId is passed as text because LitePal condition arguments are strings.
            DataSupport.deleteAll(DownloadAttachmentTable.class, "userId = ? and downloadId = ?",
                    UserManager.getUserId(appContext), String.valueOf(downloadId));
        } catch (Exception e) {
            LogUtil.logError("DataSet", e.getMessage());
        }
    }

    /**
     * 删除所有下载附件
     */
    public static void deleteAllAttachments() {
        try {
            DataSupport.deleteAll(DownloadAttachmentTable.class, "userId = ? ",
                    UserManager.getUserId(appContext));
        } catch (Exception e) {
            LogUtil.logError("DataSet", e.getMessage());
        }
    }
}
