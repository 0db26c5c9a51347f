/*
 * Tests Act_Youtube_Player through its intent extras: JSON.TYPE picks where the list comes from,
 * JSON.INDEX the starting row, and JSON.ARRAY an explicit list. playFor advances main-looper time,
 * so video ends and error delays run without real waiting; here a video ends within 3000 ms and an
 * empty video id fails. The tests cover next, previous and wrap-around, play and pause, repeat,
 * shuffle, the add menu, no network, clicks before the player is ready and after recreation, an
 * empty chart, and the saved list.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import lib.comm.JSON;
import lib.data.VideoData;
import lib.db.VideoDBHelper;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Titles and singers follow position, so assertions name rows directly: videos("a","b","c")
     * gives Song 0, Song 1 and Song 2.
     */
    static ArrayList<VideoData> videos(String... ids) {
        ArrayList<VideoData> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            VideoData v = new VideoData();
            v.setTitle("Song " + i);
            v.setName("Singer " + i);
            v.setVideoId(ids[i]);
            list.add(v);
        }
        return list;
    }

    /**
     * A null list leaves out JSON.ARRAY, so the player loads the list for that type by itself.
     * Idling once lets the startup work posted to the main looper run before any assertion.
     */
    static Act_Youtube_Player play(int type, int index, ArrayList<VideoData> list) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Youtube_Player.class)
                .putExtra(JSON.TYPE, type).putExtra(JSON.INDEX, index);
        if (list != null) i.putParcelableArrayListExtra(JSON.ARRAY, list);
        Act_Youtube_Player act = Robolectric.buildActivity(Act_Youtube_Player.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return act;
    }

    static String title(Act_Youtube_Player act) {
        // The action bar title is the current video's title, which makes it the simplest way to
        // read which row plays.
        return act.getSupportActionBar().getTitle().toString();
    }

    static void playFor(long ms) {
        // Runs the main-looper tasks that fall due within ms of virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void click(Act_Youtube_Player act, int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listFromIntentPlaysThroughWithControlsAndMenu() {
        Act_Youtube_Player act = play(3, 1, videos("a", "b", "c"));
        assertEquals("Song 1", title(act));
        assertTrue(act.player.isPlaying());
        // The playing row is marked with a light grey background.
        ColorDrawable row = (ColorDrawable) act.listView.getAdapter().getView(1, null, act.listView).getBackground();
        assertEquals(Color.LTGRAY, row.getColor());

        playFor(3000);      // the video's end plays the next, wrapping after the last
        assertEquals("Song 2", title(act));
        playFor(3000);
        // From index 2 in a three-item list, the next row is index 0.
        assertEquals("Song 0", title(act));
        click(act, R.id.iv_rewind);
        // Rewind from index 0 wraps to the last row, index 2.
        assertEquals("Song 2", title(act));
        click(act, R.id.iv_forward);
        assertEquals("Song 0", title(act));
        // Clicking a list row jumps to that row.
        act.listView.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song 1", title(act));

        ImageView playPause = act.findViewById(R.id.iv_play_pause);
        click(act, R.id.iv_play_pause);
        assertFalse(act.player.isPlaying());
        // Paused shows the play icon and playing shows the pause icon; each is checked by the
        // drawable resource the background was built from.
        assertEquals(R.drawable.ic_play_w, shadowOf(playPause.getBackground()).getCreatedFromResId());
        click(act, R.id.iv_play_pause);
        assertTrue(act.player.isPlaying());
        assertEquals(R.drawable.ic_pause_w, shadowOf(playPause.getBackground()).getCreatedFromResId());

        click(act, R.id.iv_repeat);     // repeat replays the same video at its end
        assertTrue(act.findViewById(R.id.iv_repeat).isSelected());
        playFor(3000);
        // With repeat on, the end of Song 1 replays Song 1 instead of moving on.
        assertEquals("Song 1", title(act));
        assertTrue(act.player.isPlaying());

        ArrayList<VideoData> before = new ArrayList<>(act.videoList);
        // A shuffle can leave the order unchanged by chance, so it is tried up to 20 times until
        // the order differs. containsAll then shows that no video was lost.
        for (int i = 0; i < 20 && before.equals(act.videoList); i++) click(act, R.id.iv_shuffle);
        assertFalse(before.equals(act.videoList));
        assertTrue(act.videoList.containsAll(before));

        VideoData current = act.videoList.get(act.playIndex);
        // add_music saves the current video into the saved-list table and toasts its title and
        // singer.
        assertTrue(shadowOf(act).clickMenuItem(R.id.add_music));
        ArrayList<VideoData> saved = new ArrayList<>();
        new VideoDBHelper(act).getVideoList(saved);
        assertEquals(current.getTitle(), saved.get(0).getTitle());
        assertEquals("Added to my list: " + current.getTitle() + " " + current.getName(), ShadowToast.getTextOfLatestToast());

        shadowOf(act).clickMenuItem(android.R.id.home);
        // The home button finishes the activity.
        assertTrue(act.isFinishing());
    }

    @Test
    public void errorSkipsToNextAfterTwoSeconds() {
        Act_Youtube_Player act = play(3, 1, videos("a", "", "c"));
        // After 1500 ms the failing video is still current, and by 2100 ms the player has moved
        // on, so the skip lands between the two.
        playFor(1500);
        assertEquals("Song 1", title(act));
        playFor(600);
        assertEquals("Song 2", title(act));
    }

    @Test
    public void withoutNetworkScreenStaysBare() {
        TestSteps.noNetwork();
        Act_Youtube_Player act = play(3, 0, videos("a"));
        // Without network the screen builds no list, no player and no add item, so those fields
        // stay null.
        assertNull(act.listView);
        assertNull(act.player);
        assertNull(act.menu.findItem(R.id.add_music));
    }

    @Test
    public void controlsHoldBeforeInitAfterRecreateAndOnEmptyList() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Act_Youtube_Player.class)
                .putExtra(JSON.TYPE, 3).putParcelableArrayListExtra(JSON.ARRAY, videos("a", "b"));
        ActivityController<Act_Youtube_Player> controller = Robolectric.buildActivity(Act_Youtube_Player.class, i).create();
        // This line passes as long as the click does not throw.
        controller.get().findViewById(R.id.iv_play_pause).performClick();     // the player is not ready yet
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate builds a new instance, so the controls must work there with the list taken
        // again from the intent.
        Act_Youtube_Player act = controller.recreate().get();      // e.g. rotated
        shadowOf(Looper.getMainLooper()).idle();
        // With no JSON.INDEX, playback starts at row 0, so forward gives Song 1.
        click(act, R.id.iv_forward);
        assertEquals("Song 1", title(act));
        assertTrue(act.player.isPlaying());
        playFor(3000);
        // Song 1 ends and wraps to Song 0 in a two-item list.
        assertEquals("Song 0", title(act));

        Act_Youtube_Player empty = play(0, 0, null);      // no chart stored yet
        click(empty, R.id.iv_rewind);
        // With nothing to play, rewind changes nothing and the title stays "Music Box".
        assertEquals("Music Box", title(empty));
        assertNull(empty.menu.findItem(R.id.add_music));
    }

    @Test
    public void savedListPlaysWithoutAddMenu() {
        Act_Youtube_Player first = play(3, 0, videos("a"));
        VideoDBHelper db = new VideoDBHelper(first);
        // These rows go to the saved-list table shared by every activity in this test, which the
        // type 2 player below reads.
        for (VideoData v : videos("x", "y")) db.addVideo(v);

        // Without JSON.ARRAY, type 2 takes its list from that table, and index 1 is "y", titled
        // Song 1.
        Act_Youtube_Player act = play(2, 1, null);
        assertEquals("Song 1", title(act));
        assertNotNull(act.menu);
        // For the saved list the menu exists but holds no add item.
        assertNull(act.menu.findItem(R.id.add_music));
    }
}
