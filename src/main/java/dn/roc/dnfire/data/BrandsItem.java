/*
 * Carries the brand_id, brand_name, brand_logo and wap_letter strings, each returned as stored;
 * AllBrands keeps lists of these.
 */
package dn.roc.dnfire.data;

public class BrandsItem {

	private String brand_id;
	private String brand_name;
	private String brand_logo;
	private String wap_letter;

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrand_logo() {
		return brand_logo;
	}

	public String getWap_letter() {
		return wap_letter;
	}

}
