/*
 * SQLite store of the files that make up each download, kept in its own database file and reached
 * through a lazily built shared helper. save writes an item by fileId, getItems returns one
 * record's items by downloadId, and delete drops one file's row. RecordBean calls getItems to work
 * out its own state, so rows written here change what the downloads list shows.
 */
package c9;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnovo.helo.MyApplication;
import com.evnovo.helo.dbbean.RecordItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of the downloads, one row per item, keyed by fileId and linked to their record by
 * downloadId.
 */
public class RecordItemDatabase extends SQLiteOpenHelper {
    public static RecordItemDatabase instance;

    public RecordItemDatabase(Context context) {
        super(context, "record_items.db", null, 1);
    }

    public static RecordItemDatabase getInstance() {
        // Same double-checked creation as RecordDatabase. The context comes from MyApplication, so
        // this needs the Application to have run onCreate.
        if (instance == null) {
            synchronized (RecordItemDatabase.class) {
                if (instance == null) {
                    instance = new RecordItemDatabase(MyApplication.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // downloadId is neither a foreign key nor an index. The link to record rows exists only in
        // the values written, and deleting in one store leaves the other as it is.
        db.execSQL("CREATE TABLE item (fileId TEXT PRIMARY KEY, downloadId TEXT, fileName TEXT,"
                + " filePath TEXT, fileType INTEGER, downloadUrl TEXT, downloadState INTEGER,"
                + " videoDuration INTEGER, downTaskId INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one
    }

    /**
     * Inserts the item, or replaces the one with the same fileId.
     */
    public void save(RecordItemBean bean) {
        ContentValues values = new ContentValues();
        values.put("fileId", bean.getFileId());
        values.put("downloadId", bean.getDownloadId());
        values.put("fileName", bean.getFileName());
        values.put("filePath", bean.getFilePath());
        values.put("fileType", bean.getFileType());
        values.put("downloadUrl", bean.getDownloadUrl());
        values.put("downloadState", bean.getDownloadState());
        values.put("videoDuration", bean.getVideoDuration());
        values.put("downTaskId", bean.getDownTaskId());
        // A repeated fileId rewrites the whole row, so a changed state is stored by saving the
        // bean again with every field filled.
        getWritableDatabase().replace("item", null, values);
    }

    /**
     * The items of one record.
     */
    public List<RecordItemBean> getItems(String downloadId) {
        List<RecordItemBean> items = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("item", null, "downloadId = ?",
                new String[] {downloadId}, null, null, null);
        while (cursor.moveToNext()) {
            RecordItemBean bean = new RecordItemBean();
            bean.setFileId(cursor.getString(cursor.getColumnIndexOrThrow("fileId")));
            bean.setDownloadId(cursor.getString(cursor.getColumnIndexOrThrow("downloadId")));
            bean.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
            bean.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
            bean.setFileType(cursor.getInt(cursor.getColumnIndexOrThrow("fileType")));
            bean.setDownloadUrl(cursor.getString(cursor.getColumnIndexOrThrow("downloadUrl")));
            bean.setDownloadState(cursor.getInt(cursor.getColumnIndexOrThrow("downloadState")));
            bean.setVideoDuration(cursor.getInt(cursor.getColumnIndexOrThrow("videoDuration")));
            // downTaskId is read back as a long to match the bean, while fileType and
            // videoDuration stay ints.
            bean.setDownTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("downTaskId")));
            items.add(bean);
        }
        cursor.close();
        return items;
    }

    /**
     * Removes one file's row only; nothing here touches the file on disk.
     */
    public void delete(String fileId) {
        getWritableDatabase().delete("item", "fileId = ?", new String[] {fileId});
    }
}
