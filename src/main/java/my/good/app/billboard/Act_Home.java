/*
 * Shows one user's page for the key passed as JSON.USER_KEY. Picasso loads the photo straight from
 * the server, while the name, the about text and the user's posts come from one background task.
 * That task fills userData and a staging list off the main thread, and onPostExecute moves them
 * onto the screen.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import lib.adapter.HomeAdapter;
import lib.comm.Common;
import lib.comm.JSON;
import lib.data.BoardData;
import lib.data.UserData;
import lib.utils.JsonManager;

/**
 * The home page of the user given by the extra JSON.USER_KEY: photo, name, about and posts.
 */
public class Act_Home extends AppCompatActivity {

    Activity act = null;
    JsonManager jsonManager;

    int userKey;
    UserData userData;
    ArrayList<BoardData> boardList;
    ArrayList<BoardData> getBoardList;
    HomeAdapter homeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_home);

        act = this;
        jsonManager = new JsonManager(act);
        // Without the extra the key is 0, and the page is requested for key 0.
        userKey = getIntent().getIntExtra(JSON.USER_KEY, 0);

        // Picasso loads asynchronously and sets the image when it arrives, apart from the task
        // below.
        Picasso.with(act).load(Common.url_photo + userKey).into((ImageView) findViewById(R.id.iv_profile));

        userData = new UserData();
        boardList = new ArrayList<BoardData>();
        getBoardList = new ArrayList<BoardData>();
        homeAdapter = new HomeAdapter(act, boardList);
        ((ListView) findViewById(R.id.listView)).setAdapter(homeAdapter);

        new doGetUserData().execute();
    }

    class doGetUserData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            jsonManager.getUserData(userKey, userData);
            jsonManager.getUserBoardList(userKey, 0, getBoardList);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            ((TextView) findViewById(R.id.tv_name)).setText(userData.getName());
            ((TextView) findViewById(R.id.tv_about)).setText(userData.getAbout());
            // Rows are added, not replaced; the task runs once per onCreate, so the list starts
            // empty.
            boardList.addAll(getBoardList);
            homeAdapter.notifyDataSetChanged();
        }
    }
}
