/*
 * Opens the app's SQLite database under the name and version taken from Constant, and builds its
 * one table from Constant's SQL pieces.
 */
package prisaren.oa.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, Constant.DATABASE_NAME, null, Constant.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Constant.CREATE_TABLE + Constant.COLLECT_TABLE_NAME + Constant.COLLECT_EXPRESSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change takes this same path whatever oldVersion and newVersion are: the
        // drop statement first, then onCreate again.
        db.execSQL(Constant.DROP_TABLE + Constant.COLLECT_TABLE_NAME);
        onCreate(db);
    }
}
