/*
 * Holds one user's key, name and about text, filled by JsonManager.getUserData for Act_Home to
 * show.
 */
package lib.data;

/**
 * A user as getUserData reads it.
 */
public class UserData {
	int userKey;
	String name, about;

	public void setUserKey(int userKey) { this.userKey = userKey; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAbout() { return about; }
	public void setAbout(String about) { this.about = about; }
}
