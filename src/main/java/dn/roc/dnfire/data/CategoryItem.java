package dn.roc.dnfire.data;

/**
 * Category chip of a goods list; cat_name is null for the "all categories" entry.
 */
public class CategoryItem {

	/**
	 * No setter or constructor is shown, so these fields are filled only from JSON keys of the
	 * same names.
	 */
	private String id;
	private String name;
	private String cat_name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCat_name() {
		return cat_name;
	}
}
