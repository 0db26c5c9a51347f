/*
 * Lets the user type a message and post it to the board. The write button trims the text, shows a
 * toast when nothing is left, and otherwise runs doWriteBoardTask. The task shows a progress
 * dialog, calls jsonManager.doWriteBoard on a worker thread, then hides the progress and closes
 * the dialog. mCF, jsonManager and etMessage are only set in onCreate, so the task can only run
 * after the dialog has been created.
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

public class Dialog_Board extends Dialog {
    String TAG = "Dialog_Board";

    Activity act;
    JsonManager jsonManager;
    CommonFunction mCF;

    EditText etMessage;
    String strMessage;

    public Dialog_Board(@NonNull Context context) {
        super(context);
        // The cast throws ClassCastException unless the dialog is built with an Activity context.
        act = (Activity)context;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_board);

        mCF = new CommonFunction(act);
        etMessage = findViewById(R.id.et_msg);

        jsonManager = new JsonManager(act);

        setTitle(R.string.write_board);

        findViewById(R.id.btn_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // strMessage is shared with the task, which reads it later on its worker thread.
                strMessage = etMessage.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                if(strMessage.length()>=1){ //write table Board
                    new doWriteBoardTask().execute();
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

    class doWriteBoardTask extends AsyncTask<Void, String, Void> {
        int result;
        BoardData comment;


        @Override
        protected void onPreExecute() {

            mCF.startProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The result of the write is not checked, so the dialog closes whether or not the post
            // succeeded.
            jsonManager.doWriteBoard(0, strMessage);
            return null;

        }

        @Override
        protected void onPostExecute(Void voids) {
            mCF.stopProgressDialog();
            // The progress dialog is stopped before this dialog closes, so it never stays on
            // screen after the task ends.
            dismiss();
        }
    }

}
