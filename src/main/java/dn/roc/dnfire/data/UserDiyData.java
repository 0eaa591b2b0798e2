package dn.roc.dnfire.data;

/**
 * Id and name pair built in the app (hot categories, recommended brands).
 */
public class UserDiyData {

	private String id;
	private String name;

	/**
	 * Values are stored as passed; neither is checked or trimmed.
	 */
	public UserDiyData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
