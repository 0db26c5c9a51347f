/*
 * Robolectric tests of the board tab that reach the server through JsonManager: paging, pull to
 * refresh, opening posts and home pages, the signed-out path and writing a post. Each test builds
 * fresh activities, reaches the tab through TestSteps and waits for background work with
 * TestSteps.until. Posts carry the per-run tag, so the assertions only match rows made by this
 * run.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import lib.comm.JSON;
import lib.data.BoardData;
import lib.dialog.Dialog_Board;
import lib.utils.JsonManager;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    /**
     * nanoTime makes the tag differ between runs, so rows left by earlier runs never equal the
     * expected texts.
     */
    final String run = "run " + System.nanoTime();

    /**
     * Builds a fresh row view from the adapter and reads one TextView from it.
     */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    static void click(Frag_Board frag, int id) {
        frag.getView().findViewById(id).performClick();
        // Idling the main looper runs the posted work, so the click's effects are visible to the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void boardPagesRefreshesAndOpensPostsAndHomes() throws Exception {
        Act_Join join = Robolectric.buildActivity(Act_Join.class).setup().get();
        int key = TestSteps.signUp(join, "Bob Board");
        // Twelve posts fill one page of 10 and leave 2 for the second page.
        for (int i = 0; i < 12; i++) new JsonManager(join).doWriteBoard(0, run + " post " + i);

        Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();
        Frag_Board frag = TestSteps.tab(act, 3, Frag_Board.class);
        final ListView list = frag.listView;
        TestSteps.until(() -> list.getAdapter().getCount() >= 10);
        // A further second of idling lets any late fetch arrive before the count is checked as
        // exactly 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(10, list.getAdapter().getCount());
        // Newest first: post 11 heads the first page, which ends with post 2.
        assertEquals(run + " post 11", text(list, 0, R.id.tv_text));
        assertEquals(run + " post 10", text(list, 1, R.id.tv_text));
        assertEquals("Bob Board", text(list, 0, R.id.tv_name));
        assertEquals("(0)", text(list, 0, R.id.tv_comment));

        // scrolled to the end, the next page follows
        list.setSelection(9);
        TestSteps.until(() -> list.getAdapter().getCount() > 10);
        // The second page holds the two oldest posts, at rows 10 and 11.
        assertEquals(run + " post 1", text(list, 10, R.id.tv_text));
        assertEquals(run + " post 0", text(list, 11, R.id.tv_text));

        // pull to refresh starts again from the first page
        TestSteps.refresh(frag.swipeRefreshLayout);
        // Refresh empties the list at once, before the first page comes back.
        assertEquals(0, list.getAdapter().getCount());
        TestSteps.until(() -> list.getAdapter().getCount() == 10);

        // Row 1 is post 10, and its whole record travels to Act_Comment.
        list.performItemClick(null, 1, 1);
        Intent comment = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Comment.class.getName(), comment.getComponent().getClassName());
        assertEquals(run + " post 10", ((BoardData) comment.getSerializableExtra("data")).getMsgBody());

        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_profile).performClick();
        Intent home = shadowOf(act).getNextStartedActivity();
        assertEquals(Act_Home.class.getName(), home.getComponent().getClassName());
        assertEquals(key, home.getIntExtra(JSON.USER_KEY, 0));

        // the spinner stops when a refresh brings no posts
        frag.jsonManager = new JsonManager(act) {
            // The stub returns 300 and adds no rows to the list.
            @Override
            public int getBoardList(int index, int member, ArrayList<BoardData> list) { return 300; }
        };
        final boolean[] settled = { false };
        AsyncTask.SERIAL_EXECUTOR.execute(() -> settled[0] = true);     // fetches started before are done
        TestSteps.until(() -> settled[0]);
        // Idling then delivers those tasks' onPostExecute before the stub is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Refreshing is set by hand, so the wait below only passes if the fragment turns it off.
        frag.swipeRefreshLayout.setRefreshing(true);
        TestSteps.refresh(frag.swipeRefreshLayout);
        TestSteps.until(() -> !frag.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void signedOutWriteAndHomeOpenJoin() {
        Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();
        Frag_Board frag = TestSteps.tab(act, 3, Frag_Board.class);
        click(frag, R.id.fab);
        // The first fab opens the menu and makes fab_board clickable; choosing an entry closes the
        // menu again.
        assertTrue(frag.fabBoard.isClickable());
        click(frag, R.id.fab_board);
        assertFalse(frag.fabBoard.isClickable());
        // With no stored user key, writing a post leads to the join screen, and so does the home
        // entry.
        assertEquals(Act_Join.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        click(frag, R.id.fab);
        click(frag, R.id.fab_home);
        assertEquals(Act_Join.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void writtenPostClosesDialogAndReloadsBoard() throws Exception {
        Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();
        int key = TestSteps.signUp(act, "Cat Writer");
        Frag_Board frag = TestSteps.tab(act, 3, Frag_Board.class);
        final ListView list = frag.listView;

        click(frag, R.id.fab);
        click(frag, R.id.fab_home);
        // Once signed up, the home entry opens Act_Home for the new key.
        assertEquals(key, shadowOf(act).getNextStartedActivity().getIntExtra(JSON.USER_KEY, 0));

        click(frag, R.id.fab);
        click(frag, R.id.fab_board);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Dialog_Board);
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("   ");
        // Blank text is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.btn_write).performClick();
        assertEquals("Message is too short", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.et_msg)).setText(" " + run + " hello ");
        dialog.findViewById(R.id.btn_write).performClick();
        // The post appears without its surrounding spaces, so the text is trimmed on its way to
        // the list.
        TestSteps.until(() -> !dialog.isShowing() && list.getAdapter().getCount() > 0 && text(list, 0, R.id.tv_text).equals(run + " hello"));
        assertEquals("Cat Writer", text(list, 0, R.id.tv_name));
    }
}
