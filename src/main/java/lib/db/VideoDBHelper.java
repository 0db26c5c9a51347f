/*
 * Keeps an ordered list of saved videos in SQLite, one row per unique videoId, ordered by an
 * integer idx. Titles and names are URL-encoded on write and decoded by getVideoList. The name is
 * stored in the detail column. addVideo appends a video by computing the next idx and passing it
 * to insertVideo. checkVideo and getCount report whether a video is saved and how many there are.
 * Upgrading from version 1 copies the rows into the idx-based table.
 */
package lib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import lib.data.VideoData;

public class VideoDBHelper extends SQLiteOpenHelper {
	String TAG = "VideoDataBase";
	boolean DEBUG = false;
	Context context;
	
	public static final int DB_VERSION = 2;
	public static String DB_NAME = "kmusic_video.db";
	public static String DB_TABLE = "kmusic_video";
	public static String DB_DETE = "DROP TABLE IF EXISTS " + DB_TABLE;
	public static String DB_CRTE = "CREATE TABLE " + DB_TABLE + " (seq integer primary key autoincrement, videoId TEXT unique, title TEXT, datetime TEXT, detail TEXT, thumbnail TEXT);";
	/**
	 * videoId is unique, so inserting a video that is already saved fails. idx has no constraint
	 * and only sets display order.
	 */
	public static String DB_CRTE_V2 = "CREATE TABLE " + DB_TABLE + " (idx integer, videoId TEXT unique, title TEXT, datetime TEXT, detail TEXT, thumbnail TEXT);";
	String sql;
	
	public VideoDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DB_CRTE_V2);
	}

	/**
	 * Each video's list position becomes its idx, so the list order is the order getVideoList
	 * returns. A row that fails, such as a duplicate videoId, is printed and skipped while the
	 * loop goes on.
	 */
	public void insertVideo(ArrayList<VideoData> al) {
		SQLiteDatabase db = getWritableDatabase();
		VideoData info;
		for(int i=0; i<al.size(); i++) {
			info = al.get(i);
			try {
				String title = URLEncoder.encode(info.getTitle(), "UTF-8");
				String name = URLEncoder.encode(info.getName(), "UTF-8");
				db.execSQL("INSERT INTO " + DB_TABLE + " (idx, videoId, title, detail, datetime, thumbnail) VALUES (" + i + ",?,?,?,?,?)",
						new Object[] { info.getVideoId(), title, name, info.getDateTime(), info.getImgUrl() });
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The caller picks idx, and nothing stops two rows from sharing it. In that case
	 * getVideoList's order between those rows is left to SQLite.
	 */
	public void insertVideo(int idx, VideoData video) {
		SQLiteDatabase db = getWritableDatabase();
		String sql;
		try {
			String title = URLEncoder.encode(video.getTitle(), "UTF-8");
			String name = URLEncoder.encode(video.getName(), "UTF-8");
			sql = "INSERT INTO " + DB_TABLE + " (idx, videoId, title, detail, datetime, thumbnail) VALUES (" + idx + ",?,?,?,?,?)";
			db.execSQL(sql, new Object[] { video.getVideoId(), title, name, video.getDateTime(), video.getImgUrl() });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The next idx is one past the largest, so with rows 0, 2 and 3 the new video gets 4, and a
	 * gap left by a deletion is never taken twice.
	 */
	public void addVideo(VideoData video) {
		SQLiteDatabase db = getWritableDatabase();

		// On an empty table max(idx) is NULL, so ifnull gives the first video idx 0.
		long num = DatabaseUtils.longForQuery(db, "SELECT ifnull(max(idx) + 1, 0) FROM " + DB_TABLE, null);
		if(DEBUG) Log.e(TAG, "addVideo idx="+num);
		insertVideo((int)num, video);
	}
	
	public void getVideoList(ArrayList<VideoData> al) {
		SQLiteDatabase db = getWritableDatabase();
		// Rows are appended to al in idx order. A decode failure stops reading, and the items
		// added so far are kept.
		Cursor c = db.rawQuery("SELECT idx, videoId, title, detail, datetime, thumbnail FROM " + DB_TABLE + " order by idx", null);
		try {
			while (c.moveToNext()) {
				VideoData item = new VideoData();
				item.setIdx(c.getInt(0));
				item.setVideoId(c.getString(1));
				item.setTitle(URLDecoder.decode(c.getString(2), "UTF-8"));
				item.setName(URLDecoder.decode(c.getString(3), "UTF-8"));
				item.setDateTime(c.getString(4));
				item.setImgUrl(c.getString(5));
				al.add(item);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			c.close();
		}
	}

	public boolean checkVideo(String videoId) {
		SQLiteDatabase db = getReadableDatabase();
		sql = "SELECT count(*) FROM " + DB_TABLE + " where videoId=?";
		// String.valueOf turns a null videoId into the text "null", so the query then looks for
		// that literal id.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(videoId) });
		int count=0;
		try {
			c.moveToFirst();
			count = c.getInt(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			c.close();
			db.close();
		}
		// If the query failed, count stays 0 and the video is reported as absent.
		if(count>0) {
			return true;
		} else {
			return false;
		}
	}

	public int getCount() {
		SQLiteDatabase db = getReadableDatabase();
		sql = "SELECT count(*) FROM " + DB_TABLE;
		Cursor c = db.rawQuery(sql, null);
		int count=0;
		try {
			c.moveToFirst();
			count = c.getInt(0);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			c.close();
			db.close();
		}
		return count;
	}

	public void delVideo(String videoId) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("DELETE FROM " + DB_TABLE + " WHERE videoId=?", new Object[] { videoId });
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delVideo() {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.execSQL("DELETE FROM " + DB_TABLE);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Remaining rows keep their idx, so deleting idx 1 from 0, 1, 2 leaves 0 and 2.
	 */
	public void delVideo(int idx) {
		SQLiteDatabase db = getWritableDatabase();
		sql = "DELETE FROM " + DB_TABLE + " WHERE idx=" + idx;
		try {
			db.execSQL(sql);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(DEBUG) Log.e(TAG, "onUpgrade oldVersion="+oldVersion+" newVersion="+newVersion);
		// Version-1 rows are read in seq order and rewritten with idx counting up from 0, so seq
		// 3, 7 and 9 become idx 0, 1 and 2 and keep their order.
		if(oldVersion==1) {
			Cursor cursor = null;

			try {
				db.beginTransaction();
				ArrayList<VideoData> list = new ArrayList<VideoData>();
				// Values are copied as stored, with no URL encoding or decoding added.
				cursor = db.rawQuery("SELECT videoId, title, detail, datetime, thumbnail FROM " + DB_TABLE + " order by seq", null);

				VideoData item;
				int count=0;
				while(cursor.moveToNext()) {
					item = new VideoData();
					item.setIdx(count);
					item.setVideoId(cursor.getString(0));
					item.setTitle(cursor.getString(1));
					item.setName(cursor.getString(2));
					item.setDateTime(cursor.getString(3));
					item.setImgUrl(cursor.getString(4));

					list.add(item);
					count++;
				}

				// The old table is dropped only after every row is held in memory. Any failure
				// inside the transaction rolls back the drop.
				db.execSQL(DB_DETE);
				db.execSQL(DB_CRTE_V2);

				for(int i=0; i<list.size(); i++) {
					sql = "INSERT INTO " + DB_TABLE + " (idx, videoId, title, detail, datetime, thumbnail) VALUES (" + i + ",?,?,?,?,?)";
					if(DEBUG) Log.e(TAG, "sql="+sql);
					db.execSQL(sql, new Object[] { list.get(i).getVideoId(), list.get(i).getTitle(), list.get(i).getName(), list.get(i).getDateTime(), list.get(i).getImgUrl() });
				}

				db.setTransactionSuccessful();
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				cursor.close();
			}
		}
	}

}
