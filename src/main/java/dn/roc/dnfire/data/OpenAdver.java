package dn.roc.dnfire.data;

/**
 * Splash ad; type (article, goods, brand, category, invite) says how id is read.
 */
public class OpenAdver {

	private String img;
	private String type;
	/**
	 * id is a plain string whose meaning depends on type.
	 */
	private String id;

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}
}
