/*
 * Runs JsonManager's account calls against the server in one sequence: version check, sign-up,
 * profile and photo updates, reading the photo back by URL, and withdrawal. Each call returns a
 * status code the test compares: 200 on success, 0 where the call cannot be made, and 220 or 300
 * once the account is gone. Later steps rely on the state that earlier ones leave, so the order
 * matters.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import lib.comm.Common;
import lib.comm.CommonFunction;
import lib.data.UserData;
import lib.utils.FileManager;
import lib.utils.JsonManager;

@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    @Test
    public void versionProfilePhotoAndWithdraw() throws Exception {
        Act_Join act = Robolectric.buildActivity(Act_Join.class).setup().get();
        JsonManager jsonManager = new JsonManager(act);
        CommonFunction mCF = new CommonFunction(act);
        assertEquals(1, jsonManager.getVersion());
        int key = TestSteps.signUp(act, "Gus Calls");

        mCF.setName("Gus Renamed");
        mCF.setAbout("new about");
        // updateProfile sends the name and about held by CommonFunction, so they are set locally
        // first.
        assertEquals(200, jsonManager.updateProfile());
        UserData user = new UserData();
        jsonManager.getUserData(key, user);
        assertEquals("Gus Renamed", user.getName());
        assertEquals("new about", user.getAbout());

        // Photo slot 11 is filled with a known PNG, so the bytes served back can be compared with
        // the source file.
        Files.copy(Paths.get("src/main/res/drawable/ic_pause_w.png"), new FileManager(act).loadBitmaptoFile(11).toPath(), StandardCopyOption.REPLACE_EXISTING);
        assertEquals(200, jsonManager.updatePhoto(11));
        assertEquals(0, jsonManager.updatePhoto(12));     // no photo 12: the call fails
        // Common.url_photo followed by the user key serves that user's current photo.
        try (InputStream in = new URL(Common.url_photo + key).openStream()) {
            assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_pause_w.png")), in.readAllBytes());
        }

        assertEquals(200, jsonManager.doWithdraw());
        // Login after withdrawal answers 220 and clears the local key and name.
        assertEquals(220, jsonManager.doLogin());
        assertEquals(0, mCF.getUserKey());
        assertNull(mCF.getName());
        assertEquals(0, jsonManager.updateProfile());     // no name left to send
        // A second withdrawal, with the user already gone, answers 300.
        assertEquals(300, jsonManager.doWithdraw());
    }
}
