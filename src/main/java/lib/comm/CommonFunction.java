/*
 * Keeps the signed-in user's values in the private preference file "billboard" and adds small
 * helpers for the screens: date reformatting, a network check and a loading dialog. Every instance
 * opens the same file, so a value set through one instance is read by any other. The tests rely on
 * this when they build an instance from a different activity. The loading dialog is held per
 * instance, so stopProgressDialog only closes a dialog opened through the same object.
 */
package lib.comm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

/**
 * The signed-in user's stored values (SharedPreferences) and small helpers shared by the screens.
 */
public class CommonFunction {
	Activity act;
	SharedPreferences pref;
	ProgressDialog progressDialog;

	public CommonFunction(Activity act) {
		this.act = act;
		pref = act.getSharedPreferences("billboard", Context.MODE_PRIVATE);
	}

	/**
	 * Returns 0 until setUserKey runs, and the screens treat 0 as not signed in.
	 */
	public int getUserKey() {
		return pref.getInt(JSON.USER_KEY, 0);
	}

	public void setUserKey(int key) {
		pref.edit().putInt(JSON.USER_KEY, key).apply();
	}

	public String getName() {
		return pref.getString(JSON.NAME, null);
	}

	public void setName(String name) {
		pref.edit().putString(JSON.NAME, name).apply();
	}

	public String getAbout() {
		return pref.getString(JSON.ABOUT, null);
	}

	public void setAbout(String about) {
		pref.edit().putString(JSON.ABOUT, about).apply();
	}

	public void setStatus(int status) {
		pref.edit().putInt(JSON.STATUS, status).apply();
	}

	public int getLastLoginDay() {
		return pref.getInt("LAST_LOGIN_DAY", 0);
	}

	public void setLastLoginDay(int day) {
		pref.edit().putInt("LAST_LOGIN_DAY", day).apply();
	}

	/**
	 * The id the server knows this device by, made once and then kept.
	 */
	public String getAdId() {
		String adId = pref.getString(JSON.AD_ID, null);
		if (adId == null) {
			adId = UUID.randomUUID().toString();
			// commit writes at once rather than in the background, so the new id is stored before
			// it is returned and later calls reuse it.
			pref.edit().putString(JSON.AD_ID, adId).commit();
		}
		return adId;
	}

	/**
	 * Server time "yyyy-MM-dd HH:mm:ss" as display text "MM/dd HH:mm".
	 */
	public String getDate(String time) throws ParseException {
		// Throws ParseException when the text does not match the server pattern; the year and the
		// seconds are dropped from the output.
		return new SimpleDateFormat("MM/dd HH:mm", Locale.US)
				.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
	}

	public boolean chkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void startProgressDialog() {
		progressDialog = ProgressDialog.show(act, null, "Loading...", true);
	}

	public void stopProgressDialog() {
		// Does nothing when no dialog was started through this instance.
		if (progressDialog != null) progressDialog.dismiss();
	}
}
