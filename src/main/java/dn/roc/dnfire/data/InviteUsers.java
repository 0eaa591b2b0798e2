/*
 * Holds a user's userid, isinvite and isbind strings, bindusername and binduserface,
 * invitesuccess, gift1person and gift2person, and a list of UserInfo in inviteusers. Each getter
 * returns its field as stored.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class InviteUsers {

	private String gift1person;

	public String getGift1person() {
		return gift1person;
	}

	public String getGift2person() {
		return gift2person;
	}

	public String getInvitesuccess() {
		return invitesuccess;
	}

	public String getBinduserface() {
		return binduserface;
	}

	public String getBindusername() {
		return bindusername;
	}

	/**
	 * isbind and isinvite are strings, not booleans, so callers have to compare their text, and
	 * null means the value was never set.
	 */
	public String getIsbind() {
		return isbind;
	}

	public String getIsinvite() {
		return isinvite;
	}

	public String getUserid() {
		return userid;
	}

	private String gift2person;

	private String invitesuccess;
	private String binduserface;
	private String bindusername;
	private String isbind;
	private String isinvite;
	private String userid;

	public List<UserInfo> getInviteusers() {
		return inviteusers;
	}

	private List<UserInfo> inviteusers;

}
