/*
 * Holds an index, a cat_brand list of strings, a cat_alias and a cat_pic, all read-only through
 * getters.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class CataliasItem {

	private String index;
	private List<String> cat_brand;
	private String cat_alias;
	private String cat_pic;

	public String getIndex() {
		return index;
	}

	public List<String> getCat_brand() {
		return cat_brand;
	}

	public String getCat_alias() {
		return cat_alias;
	}

	public String getCat_pic() {
		return cat_pic;
	}

}
