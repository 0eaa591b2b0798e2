/*
 * Holds the img_url, url and type strings, each exposed read-only.
 */
package dn.roc.dnfire.data;

public class GoodsBannerItem {

	private String img_url;
	private String url;

	public String getUrl() {
		return url;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getType() {
		return type;
	}

	private String type;

}
