/*
 * Stores, looks up, lists and removes saved items in the "collect" table, with each item passed in
 * or returned as a map of column name to value. The constructor opens one writable database from
 * DBHelper, and every method reuses that handle, so closeDB should be the last call. insertTable
 * and delete do nothing once the handle is closed; isExist and queryTable do not check. dropTable
 * hands the work to the helper's onUpgrade, passing the current version as both old and new.
 */
package prisaren.oa.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectDBManager {

    private DBHelper helper;    //打开或创建一个数据库
    private SQLiteDatabase db;  //SQLite数据库
    private String tableName = "collect";

    public CollectDBManager(Context context) {
        helper = new DBHelper(context);
        // getWritableDatabase opens or creates the database file here, so building this object
        // does disk work.
        db = helper.getWritableDatabase();
    }

    public void insertTable(List<Map<String, Object>> collectItems) {
        if (db.isOpen()) {
            // All rows share one transaction: they commit together only if
            // setTransactionSuccessful is reached, and an exception in the loop rolls the whole
            // batch back.
            db.beginTransaction();//开始事务
            try {
                for (Map<String, Object> collectItem : collectItems) {
                    ContentValues cv = new ContentValues();
                    // Each value is cast to String, so a non-String value throws
                    // ClassCastException and aborts the batch. A missing key stores null. The
                    // articleURL column is not set here.
                    cv.put("mId", (String) collectItem.get("mId"));
                    cv.put("CID", (String) collectItem.get("CID"));
                    cv.put("CTitle", (String) collectItem.get("CTitle"));
                    cv.put("CTime", (String) collectItem.get("CTime"));
                    cv.put("CAuthor", (String) collectItem.get("CAuthor"));
                    db.insert(tableName, null, cv);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public void dropTable(){
        // Both version arguments are DATABASE_VERSION, so the outcome rests entirely on what
        // DBHelper.onUpgrade does with them.
        helper.onUpgrade(db,Constant.DATABASE_VERSION,Constant.DATABASE_VERSION);
    }

    public void delete(String cid) {
        if (db.isOpen()) {
            String sql = "DELETE FROM " + tableName + " WHERE CID = ?";
            // Every row with this CID is removed, including duplicates, because insertTable does
            // not check for them. A null cid becomes the text "null" through String.valueOf.
            db.execSQL(sql, new Object[]{String.valueOf(cid)});
        }
    }

    public boolean isExist(String cid) {
        String sql = "SELECT * FROM " + tableName + " WHERE CID = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(cid)});
        // True once at least one row matches, so duplicate rows still give true.
        boolean b = (cursor != null && cursor.moveToNext());
        cursor.close();
        return b;
    }

    //遍历收藏表
    public List<Map<String, Object>> queryTable() {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        Cursor cursor = queryTheCursor();
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<String, Object>();
            // _id is an INTEGER column but is read back as a String.
            map.put("_id", cursor.getString(cursor.getColumnIndex("_id")));
            map.put("mId", cursor.getString(cursor.getColumnIndex("mId")));
            map.put("CID", cursor.getString(cursor.getColumnIndex("CID")));
            map.put("CTitle", cursor.getString(cursor.getColumnIndex("CTitle")));
            map.put("CTime", cursor.getString(cursor.getColumnIndex("CTime")));
            map.put("CAuthor", cursor.getString(cursor.getColumnIndex("CAuthor")));
            items.add(map);
        }
        cursor.close();
        return items;
    }

    /**
     * The caller owns the returned cursor and must close it; queryTable does so after reading
     * every row.
     */
    public Cursor queryTheCursor() {
        return db.rawQuery("SELECT * FROM " + tableName, null);
    }


    //关闭数据库
    public void closeDB() {
        if (db.isOpen()) {
            db.close();
        }
    }
}
