/*
 * Lets the user write a comment on the board entry whose key is given to the constructor. The
 * write button trims the text, shows a toast when nothing is left, and otherwise runs
 * doWriteCommentTask. On a worker thread the task builds a BoardData from the stored boardKey, the
 * user key and name from CommonFunction, and the message, then sends it with
 * jsonManager.doWriteComment. When the task finishes it hides the progress dialog and closes this
 * dialog. The context must be an Activity, because the constructor casts it.
 */
package lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import lib.comm.CommonFunction;
import lib.data.BoardData;
import lib.utils.JsonManager;

import my.good.app.billboard.R;

public class Dialog_Comment extends Dialog {
    String TAG = "Dialog_Board";

    Activity act;
    JsonManager jsonManager;
    CommonFunction mCF;
    int boardKey = 0;

    EditText etMessage;
    String strMessage;

    /**
     * boardKey is stored here and copied into every comment this dialog sends.
     */
    public Dialog_Comment(int boardKey, @NonNull Context context) {
        super(context);
        this.boardKey = boardKey;
        act = (Activity)context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);

        mCF = new CommonFunction(act);
        etMessage = findViewById(R.id.et_msg);

        jsonManager = new JsonManager(act);

        setTitle(R.string.write_comment);

        findViewById(R.id.btn_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strMessage = etMessage.getText().toString().trim();
                // Because of the trim, a message of only spaces has length 0 and only triggers the
                // toast.
                if(strMessage.length()>=1){ //write comment
                    new doWriteCommentTask().execute();
                }else{
                    Toast.makeText(act,"Message is too short", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            dismiss();
            }
        });

    }

    /**
     * No progress type is used, and the Integer result from doWriteComment is handed on to
     * onPostExecute.
     */
    class doWriteCommentTask extends AsyncTask<Void, Void, Integer> {
        int result;
        BoardData comment;


        @Override
        protected void onPreExecute() {

            mCF.startProgressDialog();

        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // The BoardData is built on the worker thread, so the CommonFunction getters are
            // called off the UI thread.
            comment = new BoardData();
            comment.setBoardKey(boardKey);
            comment.setUserKey(mCF.getUserKey());
            comment.setName(mCF.getName());
            comment.setMsgBody(strMessage);

            // The value that doWriteComment returns becomes the argument i of onPostExecute.
            return jsonManager.doWriteComment(comment);
        }

        @Override
        protected void onPostExecute(Integer i) {
            // The value i is never read, so the dialog closes the same way for every result.
            mCF.stopProgressDialog();
            dismiss();
        }
    }
}
