/*
 * Runs sign-up. Tapping the photo opens the gallery, the chosen image is copied into the user's
 * photo file and shown in PhotoChoiceActivity, and only an approved photo stays on disk. The join
 * button needs a non-blank name and that file. It stores the name and about text in the
 * preferences, then runs doJoinFile in a background task behind a loading dialog. Success is
 * judged afterwards by whether the stored user key is non-zero.
 */
package my.good.app.billboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import lib.comm.CommonFunction;
import lib.utils.FileManager;
import lib.utils.JsonManager;

/**
 * Sign-up: name, about and a photo, picked from the gallery and previewed in PhotoChoiceActivity.
 */
public class Act_Join extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that tell the gallery result apart from the preview result in
     * onActivityResult.
     */
    static final int REQ_PICK = 1, REQ_CHOICE = 2;

    Activity act = null;
    CommonFunction mCF = null;
    FileManager fileManager;
    JsonManager jsonManager;

    EditText etName, etAbout;
    ImageView ivProfile;
    File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_join);

        act = this;
        mCF = new CommonFunction(act);
        fileManager = new FileManager(act);
        jsonManager = new JsonManager(act);
        // The photo doJoinFile uploads.
        photo = fileManager.loadBitmaptoFile(10);

        etName = (EditText) findViewById(R.id.et_name);
        etAbout = (EditText) findViewById(R.id.et_about);
        ivProfile = (ImageView) findViewById(R.id.iv_profile);
        ivProfile.setOnClickListener(this);
        findViewById(R.id.btn_join).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_profile :
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQ_PICK);
                break;

            case R.id.btn_join :
                String name = etName.getText().toString().trim();
                // photo.exists() stands for a picked and approved photo, since a rejected preview
                // deletes the file.
                if (name.length() == 0 || !photo.exists()) {
                    Toast.makeText(act, R.string.join_missing, Toast.LENGTH_SHORT).show();
                    break;
                }
                mCF.setName(name);
                mCF.setAbout(etAbout.getText().toString().trim());
                new doJoinTask().execute();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_PICK && resultCode == RESULT_OK) {
            // The picked image is copied into the photo folder, then shown for approval.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // REPLACE_EXISTING lets a second pick overwrite the first; without it Files.copy
                // throws when the file already exists.
                Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                e.printStackTrace();
                // When the copy fails, no preview is opened.
                return;
            }
            startActivityForResult(new Intent(act, PhotoChoiceActivity.class).putExtra("path", photo.getPath()), REQ_CHOICE);
        } else if (requestCode == REQ_CHOICE) {
            // Any result other than OK, including back, deletes the file, so the join check fails
            // until another photo is approved.
            if (resultCode == RESULT_OK) ivProfile.setImageBitmap(BitmapFactory.decodeFile(photo.getPath()));
            else photo.delete();
        }
    }

    class doJoinTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mCF.startProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            jsonManager.doJoinFile();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mCF.stopProgressDialog();
            // Joined when the server gave a user key: the photo is kept under that key.
            if (mCF.getUserKey() != 0) {
                // The file was named with the key that held at onCreate, e.g. "0_10.jpg" before
                // sign-in. Called with the new key, say 42, the same method names "42_10.jpg", and
                // the photo moves there.
                photo.renameTo(fileManager.loadBitmaptoFile(10));
                finish();
            } else {
                Toast.makeText(act, R.string.join_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
