/*
 * Builds a banner ad view and appends it to an activity's layout, using one shared instance.
 * Callers get the instance with getInstance, give it the current activity with setActivity, then
 * call runBannerAd. The activity stays stored between those calls, so runBannerAd needs
 * setActivity to have run first.
 */
package lib.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import lib.comm.Common;

import my.good.app.billboard.R;

public class AdManager {
	static AdManager admob;
	
	String TAG = "ADMOB";
	boolean DEBUG = false;
	/**
	 * When true, the banner uses the test ad unit id instead of the live one.
	 */
	boolean AD_DEBUG = false;
	private Activity act;

	public static AdManager getInstance() {
		if (admob == null) {
			admob = new AdManager();
		}
		return admob;
	}

	public void setActivity(Activity act) {
		this.act = act;
	}
	
	public void runBannerAd() {
		AdView adView = new AdView(act);
		adView.setAdSize(AdSize.SMART_BANNER);
		if (AD_DEBUG) {
			adView.setAdUnitId(Common.ADMOB_TEST_BANNER);
		} else {
			adView.setAdUnitId(Common.ADMOB_BANNER_ID);
		}
		
		// The listener only writes log lines, and only when DEBUG is true. The view is added to
		// the layout below whether or not loading later succeeds.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if(DEBUG) Log.e(TAG, "AdView onAdLoaded");				
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				if(DEBUG) Log.e(TAG, "AdView onAdFailedToLoad " + errorCode);				
			}
			@Override
			public void onAdOpened() {
				if(DEBUG) Log.e(TAG, "AdView onAdOpened");				
			}
			@Override
			public void onAdClicked() {
				if(DEBUG) Log.e(TAG, "AdView onAdClicked");				
			}
			@Override
			public void onAdLeftApplication() {
				if(DEBUG) Log.e(TAG, "AdView onAdLeftApplication");				
			}
			@Override
			public void onAdClosed() {
				if(DEBUG) Log.e(TAG, "AdView onAdClosed");				
			}
		});
		
		AdRequest adRequest = new AdRequest		
				.Builder()
				.build();
		adView.loadAd(adRequest);
		
		// The activity's current content must hold a LinearLayout with id adview. The banner is
		// appended after any children it already has.
		final LinearLayout layout = (LinearLayout) act.findViewById(R.id.adview);
		layout.addView(adView);		
	}
}
