/*
 * Shows the post passed as the extra "data" and lists its comments, which a background task
 * fetches. The fetch fills a staging list off the main thread, and only onPostExecute moves its
 * rows into the adapter's list, so the adapter never sees a half-filled list. Writing opens
 * Dialog_Comment for the post's board key and fetches again when the dialog closes. A user without
 * a stored key is sent to Act_Join instead.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lib.adapter.CommentAdapter;
import lib.comm.CommonFunction;
import lib.data.BoardData;
import lib.dialog.Dialog_Comment;
import lib.utils.JsonManager;

/**
 * A board post, given as the extra "data", with its comments and a button to write one.
 */
public class Act_Comment extends AppCompatActivity implements View.OnClickListener {

    Activity act = null;
    CommonFunction mCF = null;
    JsonManager jsonManager;

    BoardData board;
    ArrayList<BoardData> commentList;
    ArrayList<BoardData> getCommentList;
    CommentAdapter commentAdapter;

    Dialog_Comment diaComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_comment);

        act = this;
        mCF = new CommonFunction(act);
        jsonManager = new JsonManager(act);

        // The extra must be present, because the next lines read from it without a null check.
        board = (BoardData) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tv_name)).setText(board.getName());
        ((TextView) findViewById(R.id.tv_time)).setText(board.getMsgTime());
        ((TextView) findViewById(R.id.tv_text)).setText(board.getMsgBody());

        // commentList belongs to the adapter, while getCommentList is the staging list that the
        // background fetch fills.
        commentList = new ArrayList<BoardData>();
        getCommentList = new ArrayList<BoardData>();
        commentAdapter = new CommentAdapter(act, commentList);
        ((ListView) findViewById(R.id.listView)).setAdapter(commentAdapter);

        findViewById(R.id.btn_write).setOnClickListener(this);

        new doGetCommentList().execute();
    }

    @Override
    public void onClick(View v) {
        // User key 0 means not signed in, so the join screen opens instead of the dialog.
        if (mCF.getUserKey() == 0) {
            startActivity(new Intent(act, Act_Join.class));
            return;
        }

        diaComment = new Dialog_Comment(board.getBoardKey(), act);
        diaComment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fetches again on every dismissal, whether or not a comment was written.
                new doGetCommentList().execute();
            }
        });
        diaComment.show();
    }

    class doGetCommentList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            jsonManager.getCommentList(board.getBoardKey(), getCommentList);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing before addAll replaces the rows instead of adding a second copy, and
            // clearing the staging list leaves it empty for the next fetch.
            commentList.clear();
            commentList.addAll(getCommentList);
            getCommentList.clear();
            commentAdapter.notifyDataSetChanged();
        }
    }
}
