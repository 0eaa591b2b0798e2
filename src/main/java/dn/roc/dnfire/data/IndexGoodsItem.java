/*
 * Summarises one goods entry with goods_brand, goods_img and goods_name strings and an int
 * goods_id.
 */
package dn.roc.dnfire.data;

public class IndexGoodsItem {

	/**
	 * goods_brand goods_name goods_img goods_id
	 */

	private String goods_brand;
	private String goods_img;
	private String goods_name;
	/**
	 * goods_id is an int, unlike the string ids in other classes here, so an unset value reads as
	 * 0 rather than null.
	 */
	private int goods_id;

	public int getGoods_id() {
		return goods_id;
	}

	public String getGoods_brand() {
		return goods_brand;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

}
