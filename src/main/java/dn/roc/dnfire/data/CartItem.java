/*
 * Describes one cart line as strings: is_stop, brand_name, goods image, name and id, goods_number
 * and rec_id.
 */
package dn.roc.dnfire.data;

public class CartItem {

	private String is_stop;
	private String brand_name;

	private String goods_img;
	private String goods_name;
	private String goods_id;
	private String goods_number;
	private String rec_id;

	public String getIs_stop() {
		return is_stop;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_number() {
		return goods_number;
	}

	public String getRec_id() {
		return rec_id;
	}

	/**
	 * The only method that writes a field: it stores goodsNum as given, without parsing or range
	 * checks, so a null or non-numeric value is later returned by getGoods_number.
	 */
	public void changgeNum(String goodsNum) {
		this.goods_number = goodsNum;
	}

}
