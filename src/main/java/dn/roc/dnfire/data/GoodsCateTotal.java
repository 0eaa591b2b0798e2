/*
 * Holds desc, page and totalPage strings plus lists of CategoryItem, BrandItem and GoodsCateItem.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class GoodsCateTotal {

	private String desc;
	/**
	 * page and totalPage are strings and must be parsed before any numeric comparison.
	 */
	private String page;
	private String totalPage;
	private List<CategoryItem> cateforapp;
	private List<BrandItem> brandhave;
	private List<GoodsCateItem> goodsdata;

	public String getDesc() {
		return desc;
	}

	public List<GoodsCateItem> getGoodsdata() {
		return goodsdata;
	}

	public String getPage() {
		return page;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public List<CategoryItem> getCateforapp() {
		return cateforapp;
	}

	public List<BrandItem> getBrandhave() {
		return brandhave;
	}

}
