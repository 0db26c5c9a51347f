/*
 * Drives a post's comment screen against the server that TestSteps.signUp joins. A signed-up user
 * writes a board post through JsonManager, reads it back, and opens Act_Comment with that post as
 * the "data" extra. The test then writes a comment through Dialog_Comment and waits for the
 * background write to reach the list. It checks the row's name, text and profile link, then
 * re-reads the board for the post's comment count. Last, it clears the user key and checks where
 * the write button leads.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.BoardData;
import lib.dialog.Dialog_Comment;
import lib.utils.JsonManager;

@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    /**
     * A per-run suffix from System.nanoTime, so this run's topic text is told apart from posts
     * that earlier runs left on the same server.
     */
    final String run = "run " + System.nanoTime();

    @Test
    public void postShowsCommentsAndTakesANewOne() throws Exception {
        Act_Join join = Robolectric.buildActivity(Act_Join.class).setup().get();
        int key = TestSteps.signUp(join, "Dan Comment");
        JsonManager jsonManager = new JsonManager(join);
        jsonManager.doWriteBoard(0, run + " topic");
        ArrayList<BoardData> board = new ArrayList<>();
        // board.get(0) is taken as the newest post, so the assertion below depends on getBoardList
        // putting the post just written first.
        jsonManager.getBoardList(0, 0, board);
        BoardData post = board.get(0);
        assertEquals(run + " topic", post.getMsgBody());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Comment.class).putExtra("data", post);
        Act_Comment act = Robolectric.buildActivity(Act_Comment.class, intent).setup().get();
        assertEquals(run + " topic", ((TextView) act.findViewById(R.id.tv_text)).getText().toString());
        final ListView list = act.findViewById(R.id.listView);

        act.findViewById(R.id.btn_write).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Dialog_Comment);
        // An empty message is refused with a toast, and the dialog stays open for the next try.
        dialog.findViewById(R.id.btn_write).performClick();
        assertEquals("Message is too short", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_msg)).setText("nice one");
        dialog.findViewById(R.id.btn_write).performClick();
        // Waits for both the dialog to close and the list to hold exactly one comment, since the
        // write and the reload of comments run in the background.
        TestSteps.until(() -> !dialog.isShowing() && list.getAdapter().getCount() == 1);

        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Dan Comment", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("nice one", ((TextView) row.findViewById(R.id.tv_text)).getText().toString());
        row.findViewById(R.id.iv_profile).performClick();
        // The commenter's key travels in the started intent as JSON.USER_KEY; the default 0 makes
        // a missing extra fail the check.
        assertEquals(key, shadowOf(act).getNextStartedActivity().getIntExtra(JSON.USER_KEY, 0));

        board.clear();
        jsonManager.getBoardList(0, 0, board);
        // The count stored with the post on the server rises to 1 once the comment is saved.
        assertEquals(1, board.get(0).getComment());

        // signed out, writing opens the join screen
        new CommonFunction(act).setUserKey(0);
        // getNextStartedActivity consumed the profile start above, so the intent read next is the
        // one this click started.
        act.findViewById(R.id.btn_write).performClick();
        assertEquals(Act_Join.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }
}
