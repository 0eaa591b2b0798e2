/*
 * Holds no state; getName returns its argument unchanged, so null in gives null out.
 */
package dn.roc.dnfire.data;

public class BrandItemName {

	public String getName(String name) {
		return name;
	}

}
