package dn.roc.dnfire.data;

/**
 * News category tab: cid is the category id, cname its title.
 */
public class NewsCateItem {

	private String cid;
	private String cname;

	/**
	 * Built in the app; both values are kept exactly as passed, null included.
	 */
	public NewsCateItem(String cid, String cname) {
		this.cid = cid;
		this.cname = cname;
	}

	public String getCid() {
		return cid;
	}

	public String getCname() {
		return cname;
	}
}
