/*
 * Holds thispage and totalpage as strings, which need parsing before comparison, and a product
 * list of GoodsCateItem.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class SearchGoodsTotal {

	private String totalpage;
	private String thispage;

	public String getThispage() {
		return thispage;
	}

	public String getTotalpage() {
		return totalpage;
	}

	public List<GoodsCateItem> getProduct() {
		return product;
	}

	private List<GoodsCateItem> product;

}
