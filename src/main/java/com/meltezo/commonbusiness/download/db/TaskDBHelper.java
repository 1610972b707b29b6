package com.meltezo.commonbusiness.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 下载任务库, 表 download_task, id 为 FileDownloader 的任务 id
 */
public class TaskDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "download_task.db";
    private static final int DB_VERSION = 1;

    public TaskDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + DownloadTaskDBController.TABLE_NAME
                + " (id INTEGER PRIMARY KEY, name TEXT, url TEXT, path TEXT, size INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
