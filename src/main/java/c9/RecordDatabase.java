/*
 * SQLite store of download records, one row per post, reached through one lazily built shared
 * helper. save writes by downloadId, getAllRecords turns every row back into a RecordBean, and
 * delete drops one row. Each record's files sit in RecordItemDatabase and are removed there
 * separately. getInstance needs MyApplication's context, so it works only after the Application's
 * onCreate has run.
 */
package c9;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnovo.helo.MyApplication;
import com.evnovo.helo.dbbean.RecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads made, one row per record, keyed by downloadId.
 */
public class RecordDatabase extends SQLiteOpenHelper {
    /**
     * Static, so every caller shares one helper; getInstance sets it once.
     */
    public static RecordDatabase instance;

    public RecordDatabase(Context context) {
        super(context, "records.db", null, 1);
    }

    public static RecordDatabase getInstance() {
        // Double-checked creation: the outer test skips the lock once the helper exists, and the
        // inner test stops two threads that both saw null from each building a helper.
        if (instance == null) {
            synchronized (RecordDatabase.class) {
                if (instance == null) {
                    instance = new RecordDatabase(MyApplication.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE record (downloadId TEXT PRIMARY KEY, downloadDate INTEGER,"
                + " postTime INTEGER, userName TEXT, userThumb TEXT, description TEXT,"
                + " downloadThumb TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one
    }

    /**
     * Inserts the record, or replaces the one with the same downloadId.
     */
    public void save(RecordBean bean) {
        ContentValues values = new ContentValues();
        values.put("downloadId", bean.getDownloadId());
        values.put("downloadDate", bean.getDownloadDate());
        values.put("postTime", bean.getPostTime());
        values.put("userName", bean.getUserName());
        values.put("userThumb", bean.getUserThumb());
        values.put("description", bean.getDesc());
        values.put("downloadThumb", bean.getDownloadThumb());
        // replace is SQLite's INSERT OR REPLACE, so saving a bean again with the same downloadId
        // overwrites the whole row instead of failing on the primary key.
        getWritableDatabase().replace("record", null, values);
    }

    /**
     * Every record, newest first.
     */
    public List<RecordBean> getAllRecords() {
        List<RecordBean> records = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("record", null, null, null, null, null,
                "downloadDate DESC");
        while (cursor.moveToNext()) {
            RecordBean bean = new RecordBean();
            bean.setDownloadId(cursor.getString(cursor.getColumnIndexOrThrow("downloadId")));
            bean.setDownloadDate(cursor.getLong(cursor.getColumnIndexOrThrow("downloadDate")));
            bean.setPostTime(cursor.getLong(cursor.getColumnIndexOrThrow("postTime")));
            bean.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("userName")));
            bean.setUserThumb(cursor.getString(cursor.getColumnIndexOrThrow("userThumb")));
            // The column is named description while the bean field is desc; save uses the same
            // mapping in the other direction.
            bean.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("description")));
            bean.setDownloadThumb(cursor.getString(cursor.getColumnIndexOrThrow("downloadThumb")));
            records.add(bean);
        }
        cursor.close();
        return records;
    }

    public void delete(String downloadId) {
        getWritableDatabase().delete("record", "downloadId = ?", new String[] {downloadId});
    }
}
