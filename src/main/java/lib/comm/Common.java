package lib.comm;

/**
 * Ids and server addresses. The ids are placeholders, not real keys. Every url is built from one
 * server address, which the system property billboard.server sets (default: this machine).
 */
public class Common {
	public static final String ADMOB_ID = "ca-app-pub-0000000000000000~0000000000";
	public static final String ADMOB_BANNER_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String ADMOB_TEST_BANNER = "ca-app-pub-0000000000000000/0000000001";
	public static final String GOOGLE_YOUTUBE_KEY = "placeholder-youtube-key";

	public static final String SERVER = System.getProperty("billboard.server", "http://localhost:8765");

	public static final String url_getVersion = SERVER + "/getVersion";
	public static final String url_doLogin = SERVER + "/doLogin";
	public static final String url_doJoinFile = SERVER + "/doJoinFile";
	public static final String url_updateProfile = SERVER + "/updateProfile";
	public static final String url_updatePhoto = SERVER + "/updatePhoto";
	public static final String url_getChartList = SERVER + "/getChartList";
	public static final String url_getUserData = SERVER + "/getUserData";
	public static final String url_getUserBoardList = SERVER + "/getUserBoardList";
	public static final String url_getBoardList = SERVER + "/getBoardList";
	public static final String url_doWriteBoard = SERVER + "/doWriteBoard";
	public static final String url_doWriteComment = SERVER + "/doWriteComment";
	public static final String url_getCommentList = SERVER + "/getCommentList";
	public static final String url_doWithdraw = SERVER + "/doWithdraw";
	/** The users' photos, as SERVER + url_photo + userKey. */
	public static final String url_photo = SERVER + "/photo/";
}
