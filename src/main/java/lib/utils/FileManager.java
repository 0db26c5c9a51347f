package lib.utils;

import android.app.Activity;

import java.io.File;

import lib.comm.CommonFunction;

/**
 * The folder of the user's photos. Files are named "<userKey>_<flag>.jpg".
 */
public class FileManager {
	Activity act;
	CommonFunction mCF;

	public FileManager(Activity act) {
		this.act = act;
		mCF = new CommonFunction(act);
	}

	public File getDir() {
		File dir = new File(act.getFilesDir(), "photo");
		dir.mkdirs();
		return dir;
	}

	/**
	 * The signed-in user's photo file for this flag (10 is the profile photo), to write or upload.
	 */
	public File loadBitmaptoFile(int flag) {
		return new File(getDir(), mCF.getUserKey() + "_" + flag + ".jpg");
	}
}
