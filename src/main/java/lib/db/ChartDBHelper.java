/*
 * Keeps ranked chart entries in a local SQLite table, split by an integer type, and rebuilds them
 * as VideoData lists. Title and name are URL-encoded as UTF-8 on insert and decoded on read. Each
 * insert, read and delete method opens the database, runs its statements and closes the database
 * in finally. Errors are printed, not thrown. Upgrading from version 1 rebuilds the table with a
 * type column.
 */
package lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import lib.data.VideoData;

public class ChartDBHelper extends SQLiteOpenHelper {
    String TAG = "ChartDBHelper";
    boolean DEBUG = false;
    Context context;

    public static final int DB_VERSION = 2;
    public static String DB_NAME = "kmusic_chart.db";
    public static String DB_TABLE = "kmusic_chart";
    public static String DB_DETE = "DROP TABLE IF EXISTS " + DB_TABLE;
    public static String DB_CRTE = "CREATE TABLE " + DB_TABLE + " (rank integer primary key, videoId TEXT, imgUrl TEXT, title TEXT, name TEXT);";
    /**
     * Rank is not a key here, so each type can hold its own ranks 1, 2, 3, and a repeated rank
     * within one type is not rejected.
     */
    public static String DB_CRTE_V2 = "CREATE TABLE " + DB_TABLE + " (rank integer,type integer,videoId TEXT, imgUrl TEXT, title TEXT, name TEXT);";

    public ChartDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if(DEBUG) Log.e(TAG, "onCreate");
        db.execSQL(DB_CRTE_V2);
    }

    public void insertChart(VideoData info) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            // URL encoding turns spaces into + and reserved characters into %XX, so "My Song" is
            // stored as "My+Song" and getChartList decodes it back.
            String title = URLEncoder.encode(info.getTitle(), "UTF-8");
            String name = URLEncoder.encode(info.getName(), "UTF-8");

            // Rank and type go into the SQL text as ints, and the four strings are bound in the
            // column order listed.
            db.execSQL("INSERT INTO " + DB_TABLE + " (rank, type, imgUrl, title, name, videoId)" +
                    " VALUES (" + info.getRank() + "," + info.getType() + ",?,?,?,?)",
                    new Object[] { info.getImgUrl(), title, name, info.getVideoId() });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    public void insertChartList(ArrayList<VideoData> infoList) {
        SQLiteDatabase db = getWritableDatabase();

        // Each row commits on its own with no transaction, so an exception part-way through stops
        // the loop and leaves the earlier rows in the table.
        try {
            for (int i = 0; i < infoList.size(); i++) {
                String title = URLEncoder.encode(infoList.get(i).getTitle(), "UTF-8");
                String name = URLEncoder.encode(infoList.get(i).getName(), "UTF-8");

                db.execSQL("INSERT INTO " + DB_TABLE + " (rank, type, imgUrl, title, name, videoId)" +
                        " VALUES (" + infoList.get(i).getRank() + "," +
                        infoList.get(i).getType() + ",?,?,?,?)",
                        new Object[] { infoList.get(i).getImgUrl(), title, name, infoList.get(i).getVideoId() });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * Results are appended to the caller's list in ascending rank. If decoding fails, the rows
     * already read stay in the list.
     */
    public void getChartList(int type, ArrayList<VideoData> infoList) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT rank, imgUrl, title, name, videoId FROM " + DB_TABLE + " where type="+type+" order by rank", null);

        try {
            while (c.moveToNext()) {
                VideoData newItem = new VideoData();

                newItem.setRank(c.getInt(0));
                // Type is taken from the argument rather than from a column, which matches every
                // row because the query filters on it.
                newItem.setType(type);
                newItem.setImgUrl(c.getString(1));
                newItem.setTitle(URLDecoder.decode(c.getString(2), "UTF-8"));
                newItem.setName(URLDecoder.decode(c.getString(3), "UTF-8"));
                newItem.setVideoId(c.getString(4));

                infoList.add(newItem);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            db.close();
        }
    }

    public void deleteChart() {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.execSQL("DELETE FROM " + DB_TABLE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    /**
     * Clears one type's chart and leaves the others. The no-argument deleteChart empties the whole
     * table.
     */
    public void deleteChart(int type) {
        SQLiteDatabase db = getWritableDatabase();

        try {
            db.execSQL("DELETE FROM " + DB_TABLE + " WHERE TYPE=" + type);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            db.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(DEBUG) Log.e(TAG, "onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
        // Only a move from version 1 does any work. The old chart rows are dropped, not copied,
        // and the table is rebuilt empty with the type column.
        if(oldVersion==1) {
            try {
                // Drop and create share one transaction. If either fails, endTransaction runs
                // without setTransactionSuccessful, so it rolls back and the version-1 table
                // remains.
                db.beginTransaction();

                db.execSQL(DB_DETE);
                db.execSQL(DB_CRTE_V2);
                db.setTransactionSuccessful();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                db.endTransaction();
            }
        }
    }
}
