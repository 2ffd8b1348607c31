/* Replacement for LitePal's DataSupport (org.litepal.crud), written for this project: only the members the app calls, on android.database.sqlite. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.FindMultiExecutor;
import org.litepal.crud.async.SaveExecutor;
import org.litepal.crud.async.UpdateOrDeleteExecutor;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the table classes. See TableInfo for how fields map to columns. Conditions are given as
 * (where text, bind values...), e.g. where("uid = ? and keyId = ?", uid, keyId).
 * The *Async variants run on one worker thread and report on the main thread.
 */
public class DataSupport {

    /** Row id of this object once saved or loaded; 0 before. */
    long baseObjId;

    protected DataSupport() {
    }

    // ---------------------------------------------------------------- instance

    /**
     * Inserts this object, or rewrites its row when it was saved or loaded before. Returns false
     * when the database refuses it (for example a repeated unique value).
     */
    public synchronized boolean save() {
        try {
            TableInfo info = TableInfo.of(getClass());
            SQLiteDatabase db = info.database();
            ContentValues values = info.values(this, false);
            if (baseObjId > 0) {
                int rows = db.update(info.table, values, "id = ?", new String[]{String.valueOf(baseObjId)});
                if (rows > 0) {
                    return true;
                }
            }
            long rowId = db.insert(info.table, "id", values);
            if (rowId == -1) {
                return false;
            }
            info.setId(this, rowId);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        SaveExecutor executor = new SaveExecutor();
        executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        }, false);
        return executor;
    }

    /**
     * Writes this object's fields that do not hold their default value (0, false, null) into the
     * row with the given id. Returns the number of rows changed.
     */
    public synchronized int update(long id) {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = info.database();
        ContentValues values = info.values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(info.table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    // ---------------------------------------------------------------- static

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> FindMultiExecutor findAllAsync(final Class<T> modelClass) {
        FindMultiExecutor executor = new FindMultiExecutor();
        executor.submit(new Callable<List<Object>>() {
            @Override
            public List<Object> call() {
                return TableInfo.of(modelClass).query(null, null, null);
            }
        }, null);
        return executor;
    }

    /** Deletes the rows matching the conditions (all rows when none are given). */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        TableInfo info = TableInfo.of(modelClass);
        return info.database().delete(info.table, TableInfo.where(conditions), TableInfo.args(conditions));
    }

    public static UpdateOrDeleteExecutor deleteAllAsync(final Class<?> modelClass, final String... conditions) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return deleteAll(modelClass, conditions);
            }
        }, 0);
        return executor;
    }

    public static int delete(Class<?> modelClass, long id) {
        TableInfo info = TableInfo.of(modelClass);
        return info.database().delete(info.table, "id = ?", new String[]{String.valueOf(id)});
    }

    public static UpdateOrDeleteExecutor deleteAsync(final Class<?> modelClass, final long id) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return delete(modelClass, id);
            }
        }, 0);
        return executor;
    }

    /** Sets the given columns in the row with this id. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        TableInfo info = TableInfo.of(modelClass);
        return info.database().update(info.table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static UpdateOrDeleteExecutor updateAsync(final Class<?> modelClass, final ContentValues values, final long id) {
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() {
                return update(modelClass, values, id);
            }
        }, 0);
        return executor;
    }

    /** Sets the given columns in every row matching the conditions (all rows when none are given). */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        TableInfo info = TableInfo.of(modelClass);
        return info.database().update(info.table, values, TableInfo.where(conditions), TableInfo.args(conditions));
    }
}
