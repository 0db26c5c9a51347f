/*
 * Plays a list of YouTube videos in an embedded player, with the list below it and controls for
 * play and pause, previous, next, repeat and shuffle. onCreate picks the list from the intent's
 * type extra: one of two chart lists from ChartDBHelper, the saved list from VideoDBHelper, or a
 * list passed in the intent. The player fragment initializes asynchronously, and on a fresh start
 * onInitializationSuccess posts message 0, which makes mHandler call doNewPlay for playIndex.
 * Track changes from buttons, video end and errors all move playIndex and then post message 0.
 * Repeat instead posts message 2, which reloads currentVideoId, the value onLoaded keeps.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import lib.adapter.VideoAdapter;
import lib.comm.Common;
import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.VideoData;
import lib.db.ChartDBHelper;
import lib.db.VideoDBHelper;
import lib.utils.YouTubeBuilder;

public class Act_Youtube_Player extends AppCompatActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener, YouTubePlayer.OnFullscreenListener {

    String TAG = Act_Youtube_Player.class.getSimpleName();

    CommonFunction mCF = null;
    /**
     * Gates only the debug logs; the repeat log in onVideoEnded is written regardless.
     */
    boolean DEBUG = false;

    Activity act = null;

    YouTubePlayerSupportFragment playerView;
    ListView listView;
    ImageView ivPlayPause, ivRepeat;

    int memberId = 0;

    // Variables

    ActionBar actionBar;
    Menu menu;

    /**
     * playType selects the list source, with values 0 to 3 handled. playIndex is the position in
     * videoList of the current entry and is shared by row clicks, the buttons, shuffle and the end
     * and error callbacks.
     */
    int playType = 0, playIndex = 0;
    /**
     * Mirrors the selected state of ivRepeat and is read only when a video ends.
     */
    boolean isRepeat = false;
    ChartDBHelper chartDBHelper;
    VideoDBHelper videoDBHelper;
    /**
     * Holds the id the player last reported as loaded, which message 2 replays.
     */
    String currentVideoId = null;
    String toastMsg;

    ArrayList<VideoData> videoList;

    // Image
    YouTubeBuilder youTubeBuilder;

    // Adapter
    VideoAdapter videoAdapter;

    // Youtube Player
    YouTubePlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_youtube_player);

        act = this;
        mCF = new CommonFunction(act);

        // Without a network the method returns before any field is set up, so videoList stays null
        // and no listeners or player are wired.
        if(!mCF.chkNetwork()) return;

        actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Music Box");

        videoDBHelper = new VideoDBHelper(act);
        chartDBHelper = new ChartDBHelper(act);

        videoList = new ArrayList<VideoData>();

        try {
            // Both extras default to 0, so an intent without them plays chart 0 from its first
            // entry.
            playType = getIntent().getIntExtra(JSON.TYPE, 0);
            playIndex = getIntent().getIntExtra(JSON.INDEX, 0);

            // A type outside 0 to 3 leaves the list empty. Case 3 replaces the list object itself
            // rather than filling the one created above.
            switch (playType) {
                case 0 :
                    chartDBHelper.getChartList(0, videoList);
                    break;
                case 1 :
                    chartDBHelper.getChartList(1, videoList);
                    break;
                case 2 :
                    videoDBHelper.getVideoList(videoList);
                    break;
                case 3 :
                    videoList = getIntent().getParcelableArrayListExtra(JSON.ARRAY);
                    break;
            }

        } catch (Exception e) { e.printStackTrace(); }

        // The adapter is built only after the list is filled or replaced, because it is handed
        // this list object. Later in-place changes such as shuffle reach the screen through
        // notifyDataSetChanged.
        videoAdapter = new VideoAdapter(act, videoList);

        // initView sets videoAdapter on the ListView, so it must run after the adapter exists.
        initView();

        youTubeBuilder = new YouTubeBuilder(act);
    }

    public void initView() {

        playerView = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(R.id.player_view);
        // The result arrives later through onInitializationSuccess or onInitializationFailure on
        // this activity. Until then player is null.
        playerView.initialize(Common.GOOGLE_YOUTUBE_KEY, this);

        listView = (ListView) act.findViewById(R.id.listView);
        listView.setAdapter(videoAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row tap plays right away instead of posting to mHandler.
                playIndex = position;

                doNewPlay();
            }
        });

        ivPlayPause = (ImageView) act.findViewById(R.id.iv_play_pause);
        ivPlayPause.setOnClickListener(this);

        ivRepeat = (ImageView) act.findViewById(R.id.iv_repeat);
        ivRepeat.setOnClickListener(this);

        act.findViewById(R.id.iv_rewind).setOnClickListener(this);
        act.findViewById(R.id.iv_forward).setOnClickListener(this);
        act.findViewById(R.id.iv_shuffle).setOnClickListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Offer the add-to-list menu unless the list already is the saved play list, or there is
        // no list (no network) or nothing in it
        if( playType != 2 && videoList != null && !videoList.isEmpty()) getMenuInflater().inflate(R.menu.menu_my, menu);

        this.menu = menu;

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // After a failure player stays null, so doPlay, doPause and doNewPlay skip the player
        // calls and only change the icon.
        Toast.makeText(act, "Fail to youtube", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestore) {
        // The field and listeners are set on every start, a restored one too. A restored player
        // keeps its earlier video, so only a fresh start makes the first load.

        if(DEBUG) Log.e(TAG, "onInitializationSuccess");

        // The parameter shadows the field, hence the qualified name.
        Act_Youtube_Player.this.player = player;
        player.setOnFullscreenListener(Act_Youtube_Player.this);
        player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onLoaded(String videoId) {
                if(DEBUG) Log.e(TAG, "onLoaded=" + videoId);

                // Recording the id the player actually loaded lets the repeat path replay it.
                currentVideoId = videoId;
            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoEnded() {

                if(DEBUG) Log.e(TAG, "onVideoEnded");

                // End playing this song, Play next song automatically
                Message msg = new Message();

                // With repeat on, the same video is reloaded through message 2. Otherwise the
                // index wraps: with 5 entries, index 4 goes to 0, and any other index goes up by
                // one.
                if (isRepeat) {
                    Log.e(TAG, "you have to repeat");

                    msg.what = 2;
                    mHandler.sendMessage(msg);
                } else {
                    if (playIndex == videoList.size() - 1) playIndex = 0;
                    else playIndex++;

                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }


            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

                if(DEBUG) Log.e(TAG, "onError");

                Message msg = new Message();

                // An error always skips forward, even with repeat on, and waits 2000 ms before the
                // next load.
                if (playIndex == videoList.size() - 1) playIndex = 0;
                else playIndex++;

                msg.what = 0;
                mHandler.sendMessageDelayed(msg, 2000);
            }
        });

        if (!wasRestore) {
            // First Init
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);

        } // End of RestoreState
    } // End Of initializationSuccess

    @Override
    public void onClick(View v) {

        // Rewind and forward share this message, and both ask mHandler for doNewPlay.
        Message msg = new Message(); msg.what = 0;

        switch (v.getId()) {
            case R.id.iv_play_pause :
                // Before the player exists, isPlaying cannot be asked, so the button always takes
                // the play path.
                if (player != null && player.isPlaying())    doPause();
                else    doPlay();
                break;

            case R.id.iv_rewind :
                // If this video is first-one, Change this video index to last-one of video list
                if (playIndex != 0)    playIndex--;
                else  playIndex = videoList.size() - 1;

                mHandler.sendMessage(msg);
                break;

            case R.id.iv_forward :
                // If this video is last-one, Change this video index to first-one of video list
                if (playIndex == videoList.size() - 1)     playIndex = 0;
                else    playIndex++;

                mHandler.sendMessage(msg);
                break;

            case R.id.iv_repeat :
                // Repeat Music
                if (ivRepeat.isSelected()) {
                    ivRepeat.setSelected(false);
                    isRepeat = false;
                } else {
                    ivRepeat.setSelected(true);
                    isRepeat = true;
                }

                break;

            case R.id.iv_shuffle :
                // Mix video lists
                long seed = System.nanoTime();
                // The list is reordered in place and playIndex follows the playing entry to its new
                // place, so later steps count through the new order.
                VideoData playing = videoList.isEmpty() ? null : videoList.get(playIndex);
                Collections.shuffle(videoList, new Random(seed));
                playIndex = videoList.indexOf(playing);
                // Shuffle does not reload the video. Only the highlighted row moves with the
                // playing entry.
                videoAdapter.setPlayIndex(playIndex);

                videoAdapter.notifyDataSetChanged();

                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home :
                onBackPressed();
                return true;

            case R.id.add_music :
                // Add this music to my play list
                videoDBHelper.addVideo(videoList.get(playIndex));

                toastMsg = getString(R.string.add_to_list) + " " + videoList.get(playIndex).getTitle() + " " + videoList.get(playIndex).getName();
                Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();

                return true;

            default :
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onFullscreen(boolean arg0) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A skip still waiting after an error must not reach the released player.
        mHandler.removeCallbacksAndMessages(null);
    }

    // Method

    void doPlay() {
        // Resumes the loaded video. The icon switches to pause even when there is no player yet.
        if(player != null) {
            player.play();
        }
        ivPlayPause.setBackgroundResource(R.drawable.ic_pause_w);
    }

    void doNewPlay() {

        // An empty list has nothing to play.
        if(videoList.isEmpty()) return;

        // Indexes the list directly, so playIndex must be within range here.
        actionBar.setTitle(videoList.get(playIndex).getTitle());

        videoAdapter.setPlayIndex(playIndex);
        videoAdapter.notifyDataSetChanged();
        // Keeps the highlighted row in view after wrap-around jumps such as from the last entry to
        // the first.
        listView.smoothScrollToPosition(playIndex);

        String videoId = videoList.get(playIndex).getVideoId();

        if(player != null) {
            // Resets the player style before each new load.
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.loadVideo(videoId);
            player.play();
        }

        ivPlayPause.setBackgroundResource(R.drawable.ic_pause_w);
    }

    void doPause() {
        if(player != null) {
            player.pause();
        }
        ivPlayPause.setBackgroundResource(R.drawable.ic_play_w);
    }

    /**
     * Built on the main thread as the activity is constructed, so every message runs on the UI
     * thread, whether it comes from player callbacks or clicks.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A what value of 0 plays the entry at playIndex, and 2 replays currentVideoId. Any
            // other value is ignored.
            int play = msg.what;

            switch(play) {
                case 0 :
                    doNewPlay();
                    break;

                case 2 :
                    // Reloading the same id starts it again from the beginning, which is how
                    // repeat works.
                    player.loadVideo(currentVideoId);
                    break;
            }

        }
    };

}
