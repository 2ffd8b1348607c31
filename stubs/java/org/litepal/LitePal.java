/* Replacement for LitePal (org.litepal), written for this project: only what the app needs, on android.database.sqlite. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

/**
 * Holds the one database that all DataSupport tables live in ("litepal.db" in the app's database
 * directory). The application calls initialize(Context) in onCreate; until then the current
 * Application (android.app.ActivityThread) is used.
 */
public class LitePal {

    public static final String DATABASE_NAME = "litepal.db";

    private static Context appContext;
    private static Context openedFor;
    private static SQLiteDatabase database;
    private static int generation;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            closeDatabase();
        }
    }

    /** The open database, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        Context context = appContext != null ? appContext : currentApplication();
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (database == null || !database.isOpen() || openedFor != context) {
            closeDatabase();
            database = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
            openedFor = context;
            generation++;
        }
        return database;
    }

    /** Changes whenever a new database is opened, so table checks can be redone. */
    public static synchronized int getGeneration() {
        return generation;
    }

    private static void closeDatabase() {
        if (database != null) {
            try {
                database.close();
            } catch (RuntimeException ignored) {
            }
        }
        database = null;
        openedFor = null;
    }

    private static Context currentApplication() {
        try {
            Method method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            return (Context) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
