/*
 * Holds the full record for one goods item: goods_name, goods_brief, goods_desc, goods_brand and
 * brand_id, market_price, sc, seller_note, goods_thumb, banner_video and a set of url_ strings.
 * Every getter returns its field exactly as stored.
 */
package dn.roc.dnfire.data;

public class GoodsDetail {

	/**
	 * No constructor or setter assigns any field, so each getter returns null until the object is
	 * filled from outside the class.
	 */
	private String goods_brief;
	private String goods_desc;
	private String goods_brand;

	/**
	 * market_price is a string, not a number, so formatting or comparing it needs parsing first.
	 */
	private String market_price;
	private String sc;
	private String goods_name;
	private String seller_note;

	public String getBanner_video() {
		return banner_video;
	}

	public String getUrl_cy() {
		return url_cy;
	}

	public String getUrl_sc() {
		return url_sc;
	}

	public String getUrl_sms() {
		return url_sms;
	}

	public String getUrl_rz_3c() {
		return url_rz_3c;
	}

	public String getUrl_rz_ce() {
		return url_rz_ce;
	}

	public String getUrl_rz_cy() {
		return url_rz_cy;
	}

	public String getUrl_rz_fb() {
		return url_rz_fb;
	}

	public String getUrl_rz_fm() {
		return url_rz_fm;
	}

	public String getUrl_rz_jy() {
		return url_rz_jy;
	}

	public String getUrl_rz_lpcb() {
		return url_rz_lpcb;
	}

	public String getUrl_rz_ul() {
		return url_rz_ul;
	}

	public String getUrl_rz_vds() {
		return url_rz_vds;
	}

	public String getUrl_rz_xs() {
		return url_rz_xs;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public String getGoods_thumb() {
		return goods_thumb;
	}

	public String getGoods_brief() {
		return goods_brief;
	}

	public String getGoods_desc() {
		return goods_desc;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getSc() {
		return sc;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getSeller_note() {
		return seller_note;
	}

	public String getGoods_brand() {
		return goods_brand;
	}

	private String brand_id;
	private String goods_thumb;
	private String banner_video;

	/**
	 * The url_ fields are independent strings with no shared check, so a caller that shows a link
	 * for each one must test each for null or empty separately.
	 */
	private String url_cy;
	private String url_sc;

	private String url_sms;
	private String url_rz_3c;
	private String url_rz_ce;

	private String url_rz_cy;
	private String url_rz_fb;
	private String url_rz_fm;

	private String url_rz_jy;
	private String url_rz_lpcb;
	private String url_rz_ul;

	private String url_rz_vds;
	private String url_rz_xs;
}
