/*
 * Bundles lists of IndexBanners (appbanner), browsingrecords, goods, projects and gysw entries of
 * IndexGoodsItem, and pcatr articles.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class IndexDataTotal {

	private List<IndexGoodsItem> gysw;

	private List<IndexGoodsItem> browsingrecords;

	public List<IndexGoodsItem> getBrowsingrecords() {
		return browsingrecords;
	}

	public List<IndexBanners> getAppbanner() {
		return appbanner;
	}

	/**
	 * The getter names differ from the fields: getNewGoods reads goods, getProGoods reads projects
	 * and getGyswGoods reads gysw.
	 */
	public List<IndexGoodsItem> getNewGoods() {
		return goods;
	}

	public List<IndexGoodsItem> getProGoods() {
		return projects;
	}

	public List<IndexGoodsItem> getGyswGoods() {
		return gysw;
	}

	public List<NewsItem> getPcatr() {
		return pcatr;
	}

	private List<IndexBanners> appbanner;
	private List<IndexGoodsItem> goods;
	private List<IndexGoodsItem> projects;
	private List<NewsItem> pcatr;

}
