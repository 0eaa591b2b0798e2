/*
 * Pairs a brand_name with a brand_id, both strings, read through getters only.
 */
package dn.roc.dnfire.data;

public class BrandItem {

	private String brand_name;
	private String brand_id;

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrand_id() {
		return brand_id;
	}

}
