/*
 * Describes one goods listing as id, name, brand_name, thumb, click_count, price, market_price and
 * stop strings.
 */
package dn.roc.dnfire.data;

public class GoodsCateItem {

	private String brand_name;

	private String click_count;
	private String id;

	private String market_price;
	private String name;

	/**
	 * price and market_price are strings, so comparing or summing them needs parsing, and text
	 * that is not a number fails at that step.
	 */
	private String price;
	private String stop;

	public String getStop() {
		return stop;
	}

	private String thumb;

	public String getBrand_name() {
		return brand_name;
	}

	public String getClick_count() {
		return click_count;
	}

	public String getId() {
		return id;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getThumb() {
		return thumb;
	}

}
