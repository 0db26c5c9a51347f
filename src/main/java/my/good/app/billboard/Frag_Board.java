/*
 * Shows a board list that pages in from a server through JsonManager, with pull-to-refresh,
 * loading on scroll and a floating button menu for writing a post or opening the home screen.
 * Every load runs doGetBoardList, which passes lastMsgKey to JsonManager.getBoardList on a
 * background thread and collects the results in getBoardList. onPostExecute then appends them to
 * boardList, sets lastMsgKey to the smallest key received and unlocks scrolling. Resume, refresh
 * and closing the write dialog all reset lastMsgKey to 0 and empty the list before loading. Pause
 * only empties the list.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import lib.adapter.BoardAdapter;
import lib.comm.CommonFunction;
import lib.comm.JSON;
import lib.data.BoardData;
import lib.dialog.Dialog_Board;
import lib.utils.JsonManager;

public class Frag_Board extends Fragment implements View.OnClickListener {

    String TAG = Frag_Board.class.getSimpleName();

    boolean DEBUG = false;

    CommonFunction mCF = null;

    Activity act = null;

    SwipeRefreshLayout swipeRefreshLayout;

    Dialog_Board diaBoard;

    ListView listView;

    FloatingActionButton fab, fabBoard, fabHome;

    // Variable
    boolean  lockListView = true;

    /**
     * Smallest board key received since the last reset, or 0 right after one, and sent with every
     * request.
     */
    int lastMsgKey = 0;

    /**
     * boardList backs the adapter and is changed only on the UI thread. getBoardList is filled on
     * the background thread and drained in onPostExecute.
     */
    ArrayList<BoardData> boardList;
    ArrayList<BoardData> getBoardList;


    BoardAdapter boardAdapter;

    JsonManager jsonManager;

    Animation fab_open, fab_close;
    /**
     * Tracks whether the two secondary buttons are shown and tappable.
     */
    boolean isFabOpen = false;

    @Override
    public void onResume() {
        super.onResume();
        // Without a network onActivityCreated set nothing up, and the tab stays bare.
        if(boardList == null) return;

        // Clearing before the load makes a resumed tab fetch again from key 0 instead of appending
        // to the old rows.
        clearBoardList();
        new doGetBoardList().execute();
    }
    @Override
    public void onPause() {
        super.onPause();
        if(boardList == null) return;
        clearBoardList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.frag_board, container, false);

        listView = (ListView) v.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);

        fab = (FloatingActionButton)v.findViewById(R.id.fab);
        fabBoard = (FloatingActionButton) v.findViewById(R.id.fab_board);
        fabHome = (FloatingActionButton) v.findViewById(R.id.fab_home);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        act = getActivity();
        mCF = new CommonFunction(act);

        // Without a network boardList stays null, which onResume and onPause check for.
        if(!mCF.chkNetwork()) return;

        boardList = new ArrayList<BoardData>();
        getBoardList = new ArrayList<BoardData>();
        boardAdapter = new BoardAdapter(act, boardList);
        jsonManager = new JsonManager(act);

        // The first page is loaded by onResume, which follows.
        initView();
    }


    // initialize variables
    public void initView() {

        fab_open = AnimationUtils.loadAnimation(act, R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(act, R.anim.fab_close);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last row is visible. For example, with 20 rows and 8 visible, a
                // first visible row of 12 gives 12 ≥ 12. A total of 0 keeps an empty list from
                // loading, and the lock is set before execute so further scroll events start no
                // second task.
                if (firstVisibleItem >= totalItemCount - visibleItemCount && totalItemCount != 0 && !lockListView) {
                    lockListView = true;
                    new doGetBoardList().execute();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) { }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(act, Act_Comment.class);
                // The tapped BoardData goes to the comment screen under the key "data".
                i.putExtra("data", boardList.get(position));
                startActivity(i);
            }
        });

        listView.setAdapter(boardAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page rather than appending.
                clearBoardList();
                new doGetBoardList().execute();
            }
        });

        fab.setOnClickListener(this);
        fabBoard.setOnClickListener(this);
        fabHome.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab :
                anim();
                break;

            case R.id.fab_board :

                anim();

                // A user key of 0 sends the user to the join screen instead of the write dialog,
                // and break skips the dialog.
                if (mCF.getUserKey()  == 0) {
                    Intent join = new Intent(act, Act_Join.class);
                    startActivity(join);
                    break;
                }

                diaBoard = new Dialog_Board(act);
                diaBoard.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // When the dialog is closed, the list is reloaded from key 0.
                        lastMsgKey = 0;
                        boardList.clear();
                        new doGetBoardList().execute();
                    }
                });
                diaBoard.show();

                break;

            case R.id.fab_home :

                anim();

                if (mCF.getUserKey()  == 0) {

                    Intent join = new Intent(act, Act_Join.class);
                    startActivity(join);
                    break;
                }

                Intent home = new Intent(act, Act_Home.class);
                // The home screen receives the current user's key.
                home.putExtra(JSON.USER_KEY, mCF.getUserKey());
                startActivity(home);
                break;
        }
    }

    public void anim() {
        // Clickability follows the open state, so the hidden buttons don't take taps while closed.
        if (isFabOpen) {
            fabBoard.startAnimation(fab_close);
            fabHome.startAnimation(fab_close);
            fabBoard.setClickable(false);
            fabHome.setClickable(false);
            isFabOpen = false;
        } else {
            fabBoard.startAnimation(fab_open);
            fabHome.startAnimation(fab_open);
            fabBoard.setClickable(true);
            fabHome.setClickable(true);
            isFabOpen = true;
        }
    }

    void clearBoardList() {
        lastMsgKey = 0;
        boardList.clear();
    }

    public class doGetBoardList extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Writes only into getBoardList, which the UI thread reads in onPostExecute after this
            // finishes.
            jsonManager.getBoardList(lastMsgKey, 0, getBoardList);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The spinner stops on an empty page too.
            swipeRefreshLayout.setRefreshing(false);

            // An empty page returns before the unlock, so lockListView keeps its value and
            // scrolling loads nothing more until a non-empty page arrives.
            if(getBoardList.size() == 0) return;

            // Finds the smallest key in the page: for keys 30, 29 and 28, lastMsgKey ends at 28
            // and is sent with the next request.
            lastMsgKey = getBoardList.get(0).getBoardKey();

            for(int i = 0; i < getBoardList.size(); i++) {

                boardList.add(getBoardList.get(i));

                if(lastMsgKey > getBoardList.get(i).getBoardKey()) {
                    lastMsgKey = getBoardList.get(i).getBoardKey();
                }
            }

            // Emptied so the next page starts with no leftovers.
            getBoardList.clear();

            boardAdapter.notifyDataSetChanged();

            // Only now may the scroll listener start the next load.
            lockListView = false;
        }
    }


}
