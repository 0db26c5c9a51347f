/*
 * Opens a user's home screen by user key after that user signs up and writes two posts. It then
 * checks the header texts and the post list, which the screen loads in the background.
 */
package my.good.app.billboard;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.comm.JSON;
import lib.utils.JsonManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeShowsTheUsersNameAboutAndPosts() throws Exception {
        Act_Join join = Robolectric.buildActivity(Act_Join.class).setup().get();
        int key = TestSteps.signUp(join, "Eve Home");
        // The ampersand checks that the body comes back from the server unchanged.
        new JsonManager(join).doWriteBoard(0, "first & last");
        new JsonManager(join).doWriteBoard(0, "second");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Act_Home.class).putExtra(JSON.USER_KEY, key);
        final Act_Home act = Robolectric.buildActivity(Act_Home.class, intent).setup().get();
        final ListView list = act.findViewById(R.id.listView);
        TestSteps.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("Eve Home", ((TextView) act.findViewById(R.id.tv_name)).getText().toString());
        // signUp stores "about " plus the name, which is the text expected here.
        assertEquals("about Eve Home", ((TextView) act.findViewById(R.id.tv_about)).getText().toString());
        // Position 1 holds the first post written, so the list shows the newest first.
        TextView body = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_msg_body);
        assertEquals("first & last", body.getText().toString());
    }
}
