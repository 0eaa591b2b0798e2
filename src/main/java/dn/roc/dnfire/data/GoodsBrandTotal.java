/*
 * Gathers brandname, brandlogo and description, page and totalPage, count, a ManufactorData, and
 * lists of CategoryItem and GoodsCateItem.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class GoodsBrandTotal {

	private String brandname;
	/**
	 * page, totalPage and count are strings, so any arithmetic or comparison on them needs parsing
	 * first.
	 */
	private String page;
	private String totalPage;
	private List<CategoryItem> cateForApp;
	private List<GoodsCateItem> goodsForApp;
	private String count;
	private String brandlogo;

	private String description;

	private ManufactorData manufactor;

	public ManufactorData getManufactor() {
		return manufactor;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * The getter names do not match the fields: getBrandcatlist reads cateForApp and getGoodsdata
	 * reads goodsForApp.
	 */
	public List<CategoryItem> getBrandcatlist() {
		return cateForApp;
	}

	public String getBrandname() {
		return brandname;
	}

	public String getPage() {
		return page;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public List<GoodsCateItem> getGoodsdata() {
		return goodsForApp;
	}

	public String getCount() {
		return count;
	}

	public String getBrandlogo() {
		return brandlogo;
	}

}
