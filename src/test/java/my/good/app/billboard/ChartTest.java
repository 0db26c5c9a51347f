/*
 * Robolectric tests of the two chart tabs. The first launch of a day loads chart 0 from the server
 * and stores it in ChartDBHelper's table, and a later launch the same day reads the table. Pull to
 * refresh fetches again, and a tapped row opens Act_Youtube_Player with the chart number and the
 * row as TYPE and INDEX. An empty table sends the tab to the server even on the same day.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.VideoData;
import lib.db.ChartDBHelper;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    static ListView list(Act_Main act, int tab) throws Exception {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Tab 0 means Frag_Chart_100 and any other value Frag_Chart_200; the fragment is found
            // by its exact class among the activity's fragments.
            if (f.getClass() == (tab == 0 ? Frag_Chart_100.class : Frag_Chart_200.class)) return f.getView().findViewById(R.id.listView);
        }
        throw new AssertionError("no chart tab " + tab);
    }

    static String titleOf(ListView list, int row) {
        android.view.View v = list.getAdapter().getView(row, null, list);
        return ((android.widget.TextView) v.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The day as the chart tabs keep it: year and day of the year. */
    static int today() {
        Calendar c = Calendar.getInstance();
        // The day of the year is at most 366, so the values stay in date order; day 45 gives the
        // year times 1000 plus 45.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }

    @Test
    public void chart100LoadsFromServerOncePerDayThenFromTableAndOpensPlayer() throws Exception {
        final Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();
        final ListView list = list(act, 0);
        TestSteps.until(() -> list.getAdapter().getCount() == 10);
        assertEquals("Morning Light", titleOf(list, 0));
        CommonFunction mCF = new CommonFunction(act);
        // The server fetch records today as the last login day.
        assertEquals(today(), mCF.getLastLoginDay());
        ChartDBHelper db = new ChartDBHelper(act);
        ArrayList<VideoData> stored = new ArrayList<>();
        db.getChartList(0, stored);
        assertEquals(10, stored.size());
        assertEquals("Paper Boats", stored.get(1).getTitle());

        // the same day: the table is read, not the server
        VideoData cached = new VideoData(stored.get(0));
        cached.setTitle("Cached title");
        stored.clear();
        stored.add(cached);
        // Chart 0's table is replaced by one copied row under a new title, so a second launch that
        // shows that title proves it read the table.
        db.deleteChart(0);
        db.insertChartList(stored);
        final ListView again = list(Robolectric.buildActivity(Act_Main.class).setup().get(), 0);
        TestSteps.until(() -> again.getAdapter().getCount() == 1);
        assertEquals("Cached title", titleOf(again, 0));

        // pull to refresh fetches the server's chart again
        TestSteps.refresh(act.findViewById(R.id.swipe_layout));
        TestSteps.until(() -> list.getAdapter().getCount() == 10);

        // a row opens the player at that entry of chart 0
        list.performItemClick(null, 3, 3);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Youtube_Player.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra(JSON.TYPE, -1));
        assertEquals(3, started.getIntExtra(JSON.INDEX, -1));
    }

    @Test
    public void emptyTableFallsBackToServer() throws Exception {
        // Any activity opens the same preference file, and Act_Join serves only as a context here.
        CommonFunction mCF = new CommonFunction(Robolectric.buildActivity(Act_Join.class).setup().get());
        // Today is recorded but the table is empty, so the tab must still reach the server.
        mCF.setLastLoginDay(today());
        final ListView list = list(Robolectric.buildActivity(Act_Main.class).setup().get(), 0);
        TestSteps.until(() -> list.getAdapter().getCount() == 10);
    }

    @Test
    public void chart200ShowsChartOneAndOpensPlayerOnIt() throws Exception {
        Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();
        final ListView list = list(act, 1);
        TestSteps.until(() -> list.getAdapter().getCount() == 10);
        assertEquals("Golden Hills", titleOf(list, 0));

        list.performItemClick(null, 2, 2);
        Intent started = shadowOf(act).getNextStartedActivity();
        assertEquals(1, started.getIntExtra(JSON.TYPE, -1));
        assertEquals(2, started.getIntExtra(JSON.INDEX, -1));
        // The player built from that intent shows row 2's title in its action bar.
        Act_Youtube_Player player = Robolectric.buildActivity(Act_Youtube_Player.class, started).setup().get();
        TestSteps.until(() -> "Midnight Tram".equals(player.getSupportActionBar().getTitle()));
    }
}
