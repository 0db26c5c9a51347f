package my.good.app.billboard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import lib.comm.CommonFunction;
import lib.utils.FileManager;
import lib.utils.JsonManager;

/** Steps the tests share: waiting on the app's background work, and joining the server stand-in. */
public class TestSteps {

    /** Runs the main looper until done, while background tasks talk to the server. */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** Selects the launcher's tab at index and returns its fragment. */
    public static <T extends Fragment> T tab(Act_Main act, int index, Class<T> type) {
        ((ViewPager) act.findViewById(R.id.pager)).setCurrentItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Takes the device off the network: chkNetwork() then answers false. */
    public static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Pulls to refresh: calls the listener the screen set. */
    public static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A photo to upload or pick. */
    public static File photo(File to) throws Exception {
        Files.copy(Paths.get("src/main/res/drawable/ic_play_w.png"), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return to;
    }

    /** Joins the server as this device through the app's JsonManager; returns the user key. */
    public static int signUp(Activity act, String name) throws Exception {
        CommonFunction mCF = new CommonFunction(act);
        mCF.setName(name);
        mCF.setAbout("about " + name);
        photo(new FileManager(act).loadBitmaptoFile(10));
        new JsonManager(act).doJoinFile();
        return mCF.getUserKey();
    }
}
