/*
 * Checks that the two SQLite helpers open a database written at schema version 1 and keep working.
 * version1 builds that file by hand with the helper's own create statement, and the test fills it
 * with old rows and closes it before the helper opens it. The saved-video list must come back
 * ordered by seq and still take new rows. The chart table must take and filter by type afterward.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import lib.data.VideoData;
import lib.db.ChartDBHelper;
import lib.db.VideoDBHelper;

@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    /**
     * Creates the file at the exact path the helper will open, runs create and stamps version 1,
     * so the helper sees an older version and runs its upgrade. mkdirs is needed because the
     * databases folder may not exist yet in a fresh test environment.
     */
    static SQLiteDatabase version1(Context c, String name, String create) {
        c.getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(c.getDatabasePath(name), null);
        db.execSQL(create);
        db.setVersion(1);
        return db;
    }

    @Test
    public void savedListKeepsItsRowsInOrderFromVersion1() {
        Context c = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = version1(c, VideoDBHelper.DB_NAME, VideoDBHelper.DB_CRTE);
        // The rows go in out of seq order (7 before 3), so the read order below shows sorting by
        // seq rather than by insertion.
        old.execSQL("INSERT INTO kmusic_video (seq, videoId, title, detail) VALUES (7, 'b', 'Second', 'Two')");
        old.execSQL("INSERT INTO kmusic_video (seq, videoId, title, detail) VALUES (3, 'a', 'First', 'One')");
        old.close();

        VideoDBHelper db = new VideoDBHelper(c);
        ArrayList<VideoData> list = new ArrayList<>();
        db.getVideoList(list);
        assertEquals(2, list.size());
        assertEquals("a", list.get(0).getVideoId());
        // getName returns what the old detail column held: "Two" was the detail of the seq 7 row.
        assertEquals("Two", list.get(1).getName());
        db.addVideo(PlayerTest.videos("c").get(0));
        // The two kept rows plus the one added give 3.
        assertEquals(3, db.getCount());
    }

    @Test
    public void chartTableTakesTypesAfterVersion1() {
        Context c = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = version1(c, ChartDBHelper.DB_NAME, ChartDBHelper.DB_CRTE);
        old.execSQL("INSERT INTO kmusic_chart (rank, videoId, title, name) VALUES (1, 'a', 'Old', 'Old')");
        old.close();

        ChartDBHelper db = new ChartDBHelper(c);
        ArrayList<VideoData> list = PlayerTest.videos("x", "y");
        // Only "y" gets type 1 and "x" keeps its default, so the type-1 query must return just "y"
        // and not the version-1 row either.
        list.get(1).setType(1);
        for (VideoData v : list) db.insertChart(v);
        ArrayList<VideoData> type1 = new ArrayList<>();
        db.getChartList(1, type1);
        assertEquals(1, type1.size());
        assertEquals("y", type1.get(0).getVideoId());
    }
}
