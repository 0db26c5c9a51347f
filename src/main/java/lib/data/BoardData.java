/*
 * A serializable record for a board post or a comment, so a whole post can travel between screens
 * in an intent extra.
 */
package lib.data;

import java.io.Serializable;

import lib.comm.Common;

/**
 * A board post or a comment; passed between screens as the extra "data".
 */
public class BoardData implements Serializable {
	int boardKey, userKey, comment;
	String name, msgTime, msgBody;

	/**
	 * The poster's photo on the server.
	 */
	public String getProfileUrl() {
		// Joins the shared photo base and the user key, e.g. key 42 gives url_photo followed by
		// "42"; no request is made here.
		return Common.url_photo + userKey;
	}

	public int getBoardKey() { return boardKey; }
	public void setBoardKey(int boardKey) { this.boardKey = boardKey; }
	public int getUserKey() { return userKey; }
	public void setUserKey(int userKey) { this.userKey = userKey; }
	public int getComment() { return comment; }
	public void setComment(int comment) { this.comment = comment; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMsgTime() { return msgTime; }
	public void setMsgTime(String msgTime) { this.msgTime = msgTime; }
	public String getMsgBody() { return msgBody; }
	public void setMsgBody(String msgBody) { this.msgBody = msgBody; }
}
