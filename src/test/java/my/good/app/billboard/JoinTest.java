/*
 * Walks through Act_Join. Joining is refused until both a name and a photo are present. A photo
 * picked from the gallery passes through PhotoChoiceActivity: cancel keeps nothing, while OK sets
 * the profile image. A successful join finishes the screen and leaves a user key and profile on
 * the server. The test then writes photo files named after user keys and opens PhotoViewActivity
 * to check which of them it pages and that a large one is shown scaled down.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import lib.comm.CommonFunction;
import lib.data.UserData;
import lib.utils.FileManager;
import lib.utils.JsonManager;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    /** Picks the photo in the gallery and answers the preview with OK or cancel. */
    static void pick(Act_Join act, int answer) throws Exception {
        // Tapping the profile image starts a gallery pick. The test answers it by hand with a file
        // URI and then answers the preview activity that this answer starts.
        act.findViewById(R.id.iv_profile).performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = TestSteps.photo(new File(act.getCacheDir(), "picked.png"));
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent preview = shadowOf(act).getNextStartedActivity();
        PhotoChoiceActivity choice = Robolectric.buildActivity(PhotoChoiceActivity.class, preview).setup().get();
        assertNotNull(((ImageView) choice.findViewById(R.id.imageView)).getDrawable());
        choice.findViewById(answer == Activity.RESULT_OK ? R.id.btn_ok : R.id.btn_cancel).performClick();
        assertTrue(choice.isFinishing());
        // The preview reports the chosen answer as its result code, which is then handed back to
        // act by hand with receiveResult.
        assertEquals(answer, shadowOf(choice).getResultCode());
        shadowOf(act).receiveResult(preview, answer, null);
    }

    @Test
    public void joinWithNameAndPhotoSignsIn() throws Exception {
        final Act_Join act = Robolectric.buildActivity(Act_Join.class).setup().get();
        ((EditText) act.findViewById(R.id.et_name)).setText("Fay Join");
        act.findViewById(R.id.btn_join).performClick();
        assertEquals("Enter your name and pick a photo", ShadowToast.getTextOfLatestToast());

        pick(act, Activity.RESULT_CANCELED);
        // Photo 10 is the same slot signUp fills before joining, and after a cancel it must not
        // exist.
        assertFalse(new FileManager(act).loadBitmaptoFile(10).exists());
        pick(act, Activity.RESULT_OK);
        assertNotNull(((ImageView) act.findViewById(R.id.iv_profile)).getDrawable());

        ((EditText) act.findViewById(R.id.et_about)).setText("likes songs");
        act.findViewById(R.id.btn_join).performClick();
        // The join runs in the background, and the screen finishes once the server has answered.
        TestSteps.until(act::isFinishing);
        CommonFunction mCF = new CommonFunction(act);
        assertTrue(mCF.getUserKey() > 0);
        UserData user = new UserData();
        new JsonManager(act).getUserData(mCF.getUserKey(), user);
        assertEquals("Fay Join", user.getName());
        assertEquals("likes songs", user.getAbout());

        // the kept photo is the user's, and the photo viewer pages through it
        Intent view = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra("USER_KEY", mCF.getUserKey());
        // This file is named with the next user key, so it belongs to another user, while the
        // "_11" file below uses this user's key; the page count of 2 means the other user's file
        // is left out.
        TestSteps.photo(new File(new FileManager(act).getDir(), (mCF.getUserKey() + 1) + "_10.jpg"));
        try (FileOutputStream big = new FileOutputStream(new File(new FileManager(act).getDir(), mCF.getUserKey() + "_11.jpg"))) {
            // A 4000 by 3000 bitmap is the oversized photo that the width check below needs.
            Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, big);
        }
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, view).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Only the pages the pager has built as children are checked.
        for (int i = 0; i < pager.getChildCount(); i++) {      // a large photo is shown at about the screen's size
            assertTrue(((BitmapDrawable) ((ImageView) pager.getChildAt(i)).getDrawable()).getBitmap().getWidth() <= 1000);
        }
    }
}
