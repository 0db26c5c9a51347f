/*
 * Exercises the my-music tab of Act_Main over the saved-video database. An empty table shows the
 * placeholder text, and stored videos fill a RecyclerView whose taps start playback of the saved
 * list at that row. Swipes and drags go through the ItemTouchHelper callback, read out of the list
 * by reflection, and each change is checked against the stored order with titles. Removing every
 * row brings the placeholder back.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import lib.comm.JSON;
import lib.data.VideoData;
import lib.db.VideoDBHelper;

@RunWith(RobolectricTestRunner.class)
public class MyMusicTest {

    /**
     * Joins the stored titles in read order, each followed by ";", so any change of order or any
     * removal shows in one string; an empty table gives "".
     */
    static String titles(VideoDBHelper db) {
        ArrayList<VideoData> list = new ArrayList<>();
        db.getVideoList(list);
        String s = "";
        for (VideoData v : list) s += v.getTitle() + ";";
        return s;
    }

    @Test
    public void emptyListShowsText() {
        Frag_MyMusic frag = TestSteps.tab(Robolectric.buildActivity(Act_Main.class).setup().get(), 2, Frag_MyMusic.class);
        // Tab index 2 is this fragment, and with no rows stored the placeholder text is visible.
        assertEquals(View.VISIBLE, frag.textView.getVisibility());
    }

    @Test
    public void savedVideosPlaySwipeAwayAndReorder() throws Exception {
        Act_Main act = Robolectric.buildActivity(Act_Main.class).setup().get();
        VideoDBHelper db = new VideoDBHelper(act);
        for (VideoData v : PlayerTest.videos("a", "b", "c", "d")) db.addVideo(v);
        Frag_MyMusic frag = TestSteps.tab(act, 2, Frag_MyMusic.class);
        RecyclerView list = frag.recycleList;
        assertEquals(View.GONE, frag.textView.getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());

        // a tap plays the saved list at that row
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(act).getNextStartedActivity();
        // Type 2 is the saved-list type the player is started with, and index 1 is the tapped row.
        assertEquals(2, started.getIntExtra(JSON.TYPE, -1));
        assertEquals(1, started.getIntExtra(JSON.INDEX, -1));

        // the touch helper the tab attached to its list
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // The touch helper is the list's first item decoration, and its private mCallback field
        // holds the callback the tab supplied.
        ItemTouchHelper.Callback helper = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0));

        // Swiping row 0 ("Song 0") removes it from both the adapter and the table.
        helper.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Song 1;Song 2;Song 3;", titles(db));
        // Runs pending main-looper work so the view holders match adapter positions again before
        // the next step.
        shadowOf(Looper.getMainLooper()).idle();

        // dragging starts on the reorder handle; the move is stored
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // A down event on the handle starts the drag. The test then calls onMove directly from
        // position 0 to 2, so "Song 1" moves behind "Song 2" and "Song 3".
        first.itemView.findViewById(R.id.iv_reorder).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        helper.onMove(list, first, list.findViewHolderForAdapterPosition(2));
        assertEquals("Song 2;Song 3;Song 1;", titles(db));

        // Three swipes on whatever sits at row 0 empty the list, and idling before each swipe
        // refreshes the holders after the previous removal. A swipe to the right deletes just as a
        // swipe to the left does.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            helper.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        }
        assertEquals("", titles(db));
        assertEquals(View.VISIBLE, frag.textView.getVisibility());
    }
}
