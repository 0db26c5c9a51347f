package lib.utils;

import android.app.Activity;

/**
 * Made by the player screen for its images; it keeps the screen's activity.
 */
public class YouTubeBuilder {
	Activity act;

	public YouTubeBuilder(Activity act) {
		this.act = act;
	}
}
