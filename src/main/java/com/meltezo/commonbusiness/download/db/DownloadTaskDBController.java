/*
 * Keeps one row per managed download in the download_task table, holding its id, name, url, path
 * and size. A writable handle is opened once in the constructor and shared by every query. Reads
 * build DownloadTaskModel objects, inserts report success as a boolean, deletes match by id, and
 * size updates match by url.
 */
package com.meltezo.commonbusiness.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltezo.commonbusiness.download.bean.DownloadTaskModel;
import com.meltezo.commonutil.ContextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadTaskDBController {
    public static final String TABLE_NAME = "download_task";

    private final SQLiteDatabase db;

    public DownloadTaskDBController() {
        TaskDBHelper openHelper = new TaskDBHelper(ContextUtil.getContext());
        this.db = openHelper.getWritableDatabase();
    }

    public List<DownloadTaskModel> getAllTasks() {
        String sql = ("SELECT * FROM" + " " +TABLE_NAME);

        Cursor c = db.rawQuery(sql, null);
        List<DownloadTaskModel> list = new ArrayList<>();
        try {
            // Walking from the last row back to the first and then reversing the list gives the
            // rows in the cursor's own order. An empty table skips the loop and returns an empty
            // list.
            if (c.moveToLast()) {
                do {
                    DownloadTaskModel model = new DownloadTaskModel();
                    model.setId(c.getInt(c.getColumnIndex("id")));
                    model.setName(c.getString(c.getColumnIndex("name")));
                    model.setUrl(c.getString(c.getColumnIndex("url")));
                    model.setPath(c.getString(c.getColumnIndex("path")));
                    model.setSize(c.getLong(c.getColumnIndex("size")));
                    list.add(model);
                } while (c.moveToPrevious());
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        Collections.reverse(list);
        return list;
    }

    public boolean addTask(String url, String path, String name, int id,long size) {
        try {
            DownloadTaskModel model = new DownloadTaskModel();
            model.setId(id);
            model.setName(name);
            model.setUrl(url);
            model.setPath(path);
            model.setSize(size);
            // insert returns the new row id, or -1 on failure. Either a failure or any thrown
            // exception makes the method return false.
            final long result = db.insert(TABLE_NAME, null, model.toContentValues());
            if (result != -1) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean removeTask(int id) {
        final int result = db.delete(TABLE_NAME, "id" + "=?", new String[]{id + ""});
        // True only when exactly one row had this id, and zero deleted rows gives false.
        return result == 1;
    }

    public int updateTask(String url, long size){
        ContentValues cv = new ContentValues();
        cv.put("size", size);
        // url + "" turns a null url into the text "null" rather than passing a null argument. The
        // result is the count of rows changed.
        return db.update(TABLE_NAME, cv, "url" + "=?", new String[]{url+""});
    }
}
