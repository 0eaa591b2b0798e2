/*
 * Wraps a GoodsDetail product with pics strings, banners, an about list of IndexGoodsItem,
 * articles, a ManufactorData, and the stop, count and brandlogo strings.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class GoodsTotal {

	/**
	 * getProduct returns null when no detail was set, so a chained call such as
	 * getProduct().getGoods_name() needs a null check first.
	 */
	private GoodsDetail product;

	private String stop;

	public String getStop() {
		return stop;
	}

	private List<IndexGoodsItem> about;
	private List<GoodsBannerItem> banners;

	public List<GoodsBannerItem> getBanners() {
		return banners;
	}

	private List<NewsItem> article;

	public List<NewsItem> getArticle() {
		return article;
	}

	private String count;

	public String getCount() {
		return count;
	}

	private String brandlogo;

	public GoodsDetail getProduct() {
		return product;
	}

	public List<String> getPics() {
		return pics;
	}

	private List<String> pics;

	public List<IndexGoodsItem> getAbout() {
		return about;
	}

	public String getBrandlogo() {
		return brandlogo;
	}

	public ManufactorData getManufactor() {
		return manufactor;
	}

	private ManufactorData manufactor;

}
