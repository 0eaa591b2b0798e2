/*
 * Holds a user_name, portrait and autograph string; InviteUsers keeps a list of these.
 */
package dn.roc.dnfire.data;

public class UserInfo {

	private String autograph;
	private String portrait;
	private String user_name;

	public String getAutograph() {
		return autograph;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getUser_name() {
		return user_name;
	}

}
