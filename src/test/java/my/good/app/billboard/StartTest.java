/*
 * Starts Act_Main and checks the launcher: four tabs with "Board" last, one ad view in the banner
 * container, and chart text loaded into the pager. Sign-in at start depends on the device. A fresh
 * device stays at user key 0, while a device that joined earlier gets its key and name back once
 * the background work finishes. Without network every tab still opens and the board tab leaves its
 * list unset. text gathers the visible texts for matching and printing.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lib.comm.CommonFunction;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsFourTabsBannerAndChart() throws Exception {
        final Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();

        TabLayout tabs = act.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Board", tabs.getTabAt(3).getText().toString());
        LinearLayout adview = act.findViewById(R.id.adview);
        assertEquals(1, adview.getChildCount());
        assertTrue(adview.getChildAt(0) instanceof AdView);

        final ViewGroup pager = act.findViewById(R.id.pager);
        // Chart rows load in the background, so the test waits for a known title to appear among
        // the pager's texts.
        TestSteps.until(() -> text(pager).contains("Morning Light"));
        // an unknown device stays signed out
        assertEquals(0, new CommonFunction(act).getUserKey());
        // Prints the screen's texts for reading in the test output; nothing is asserted on them.
        System.out.println("Screen of " + act.getClass().getSimpleName() + ":" + text(act.getWindow().getDecorView()));
    }

    @Test
    public void knownDeviceIsSignedInAtStart() throws Exception {
        Act_Join first = Robolectric.buildActivity(Act_Join.class).setup().get();
        int key = TestSteps.signUp(first, "Ann Start");
        assertTrue(key > 0);
        final CommonFunction mCF = new CommonFunction(first);
        // With the key and name cleared, only what the server knows of this device can restore
        // them.
        mCF.setUserKey(0);
        mCF.setName(null);

        Robolectric.buildActivity(Act_Main.class).setup();
        // Waiting until the key is nonzero avoids reading it before the background login has
        // answered.
        TestSteps.until(() -> mCF.getUserKey() != 0);
        assertEquals(key, mCF.getUserKey());
        assertEquals("Ann Start", mCF.getName());
    }

    @Test
    public void withoutNetworkEveryTabOpensBare() {
        TestSteps.noNetwork();
        ActivityController<Act_Main> main = Robolectric.buildActivity(Act_Main.class).setup();
        Act_Main act = main.get();
        TestSteps.tab(act, 1, Frag_Chart_200.class);
        TestSteps.tab(act, 2, Frag_MyMusic.class);
        Frag_Board board = TestSteps.tab(act, 3, Frag_Board.class);
        assertNull(board.boardList);
        // Pausing after visiting every tab must also run when nothing was loaded.
        main.pause();
    }

    /** The texts the screen shows, in view order. */
    static String text(View v) {
        // Views that are not visible add nothing, and their children are skipped too.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView, buttons included, yields its text after " | ", and the walk stops there.
        if (v instanceof TextView) return " | " + ((TextView) v).getText();
        String s = "";
        if (v instanceof ViewGroup) {
            // Children are visited in index order, so the result follows view order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }
}
