/*
 * Describes one category as cat_pic, cat_name, cat_id and parent_id strings, each returned exactly
 * as stored.
 */
package dn.roc.dnfire.data;

public class CategroyItem {

	private String cat_pic;
	private String cat_name;
	private String cat_id;
	private String parent_id;

	public String getCat_pic() {
		return cat_pic;
	}

	public String getCat_name() {
		return cat_name;
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getParent_id() {
		return parent_id;
	}

}
