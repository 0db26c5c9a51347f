/*
 * Names the keys used in the server's JSON, in intent extras and, through CommonFunction, as
 * preference keys, so renaming a key changes it everywhere at once.
 */
package lib.comm;

/**
 * Key names of the server's JSON and of the intent extras.
 */
public class JSON {
	/**
	 * Serves both as the preference key of the signed-in user and as the extra that tells Act_Home
	 * whose page to show.
	 */
	public static final String USER_KEY = "USER_KEY";
	public static final String VERSION = "VERSION";
	public static final String AD_ID = "AD_ID";
	public static final String RESULT = "RESULT";
	public static final String STATUS = "STATUS";
	public static final String NAME = "NAME";
	public static final String ABOUT = "ABOUT";
	/**
	 * With INDEX, an extra for the player screen: the chart number, 0 or 1 in the tests.
	 */
	public static final String TYPE = "TYPE";
	public static final String ARRAY = "ARRAY";
	public static final String RANK = "RANK";
	public static final String TITLE = "TITLE";
	public static final String VIDEO_ID = "VIDEO_ID";
	public static final String URL = "URL";
	public static final String MSG_KEY = "MSG_KEY";
	public static final String FROM_KEY = "FROM_KEY";
	public static final String FROM_NAME = "FROM_NAME";
	public static final String MSG_TIME = "MSG_TIME";
	public static final String MSG_BODY = "MSG_BODY";
	public static final String CNT = "CNT";
	public static final String INDEX = "INDEX";
	public static final String MEMBER_ID = "MEMBER_ID";
	public static final String TIME = "TIME";
	public static final String TEXT = "TEXT";
}
