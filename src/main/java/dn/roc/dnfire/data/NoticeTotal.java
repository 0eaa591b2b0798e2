package dn.roc.dnfire.data;

import java.util.List;

/**
 * Notices of a user; count is the number still unread.
 */
public class NoticeTotal {

	/**
	 * count stays 0 when the answer carries no count key.
	 */
	private int count;
	private List<Notice> notice;

	public int getCount() {
		return count;
	}

	public List<Notice> getNotice() {
		return notice;
	}
}
