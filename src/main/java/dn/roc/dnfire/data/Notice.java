/*
 * Holds readid, type, itemid, title and brand_name strings, each returned as stored and null if
 * unset.
 */
package dn.roc.dnfire.data;

public class Notice {

	public String getReadid() {
		return readid;
	}

	private String readid;

	public String getBrand_name() {
		return brand_name;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getItemid() {
		return itemid;
	}

	private String type;

	private String itemid;

	private String title;

	private String brand_name;
}
