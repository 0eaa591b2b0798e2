/*
 * Holds content with formattime, a second pair scontent with sformattime, and the user_name and
 * portrait strings. Each is exposed through a getter and returns null if it was never set.
 */
package dn.roc.dnfire.data;

public class Comment {

	private String formattime;
	private String content;
	private String scontent;

	public String getScontent() {
		return scontent;
	}

	public String getSformattime() {
		return sformattime;
	}

	private String sformattime;

	public String getFormattime() {
		return formattime;
	}

	private String user_name;

	public String getUser_name() {
		return user_name;
	}

	public String getPortrait() {
		return portrait;
	}

	private String portrait;

	public String getContent() {
		return content;
	}

}
