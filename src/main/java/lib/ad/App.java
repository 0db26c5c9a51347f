/*
 * Sets up the application process: MultiDex is installed as soon as the base context is attached,
 * and the ads SDK is initialized with the app id in onCreate.
 */
package lib.ad;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;

import lib.comm.Common;

public class App extends Application {
	String TAG = "App";

	@Override
	public void onCreate() {
		super.onCreate();

		MobileAds.initialize(this, Common.ADMOB_ID);
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(context);
		MultiDex.install(this);
	}
}
