/*
 * Shows the profile layout and keeps references to its image view and to a CommonFunction built
 * for the host Activity. The constructor casts the context, so it must be an Activity.
 */
package lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import lib.comm.CommonFunction;

import my.good.app.billboard.R;

public class Dialog_Profile extends Dialog {
    String TAG = "Dialog_Profile";
    CommonFunction mCF;
    Activity act;
    int toKey;
    ImageView profile;

    public Dialog_Profile(@NonNull Context context) {
        super(context);

        // This throws ClassCastException when the context is not an Activity.
        act = (Activity)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_profile);
        Log.e(TAG, "create");
        mCF = new CommonFunction(act);
        profile = findViewById(R.id.iv_profile);
    }



}
