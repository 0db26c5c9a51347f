/*
 * Checks four parts on their own. The connectivity receiver logs each broadcast it gets.
 * AppAdapter picks an app's name by the default locale. MemoryCache hands back bitmaps until it is
 * cleared. Dialog_Profile shows with its image view. The default locale is process-wide state, so
 * its test sets it back at the end.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Locale;

import lib.adapter.AppAdapter;
import lib.data.AppData;
import lib.dialog.Dialog_Profile;
import lib.utils.MemoryCache;

/** Parts no screen uses yet, and the connectivity receiver the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class UnusedPartsTest {

    @Test
    public void networkMonitorReceivesConnectivityChanges() {
        // The broadcast is sent through the application, and idling delivers it to the receiver on
        // the main looper.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver logs under the tag "dev" with the action in the message, and the first
        // entry for that tag is taken to be its own.
        assertEquals("networkmonitor onreceive=" + ConnectivityManager.CONNECTIVITY_ACTION, ShadowLog.getLogsForTag("dev").get(0).msg);
    }

    @Test
    public void appAdapterShowsKoreanNameOnlyInKorean() {
        Act_Join act = Robolectric.buildActivity(Act_Join.class).setup().get();
        ArrayList<AppData> apps = new ArrayList<>();
        // Only the name is checked; the image URL is not.
        apps.add(new AppData("http://localhost/none.png", "\uC74C\uC545", "Music"));
        ListView parent = new ListView(act);
        AppAdapter adapter = new AppAdapter(act, apps);
        // A new row view is built after each locale switch, so the default locale in force at that
        // moment decides which name is shown.
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("Music", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_name)).getText().toString());
        Locale.setDefault(Locale.KOREAN);
        assertEquals("\uC74C\uC545", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.tv_name)).getText().toString());
        // The default locale is process-wide, so it is set back to US for the tests that follow.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void memoryCacheTakesNothingAfterClear() {
        MemoryCache cache = new MemoryCache();
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertNull(cache.get("a"));
        cache.put("a", bitmap);
        assertEquals(bitmap, cache.get("a"));
        // clear recycles the bitmaps it held, and from then on put stores nothing, so get returns
        // null even for a fresh bitmap.
        cache.clear();
        assertTrue(bitmap.isRecycled());
        cache.put("a", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("a"));
    }

    @Test
    public void profileDialogShowsItsImage() {
        // The dialog is given a live activity to show in.
        Dialog_Profile dialog = new Dialog_Profile(Robolectric.buildActivity(Act_Join.class).setup().get());
        dialog.show();
        assertNotNull(dialog.findViewById(R.id.iv_profile));
    }
}
