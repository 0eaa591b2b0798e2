/*
 * Aggregates an AllBrands, a list of CataliasItem, a BrandItemName and two nested CategroyItem
 * lists.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class CategoryTotal {

	private AllBrands allbrand;
	private List<CataliasItem> catalias;

	private BrandItemName sortbrands;

	public List<List<CategroyItem>> getCatsecond() {
		return catsecond;
	}

	public List<List<List<CategroyItem>>> getCatthird() {
		return catthird;
	}

	/**
	 * catsecond nests two levels and catthird three, so catsecond.get(i) is already a list of
	 * CategroyItem while catthird needs catthird.get(i).get(j).
	 */
	private List<List<CategroyItem>> catsecond;
	private List<List<List<CategroyItem>>> catthird;

	public List<CataliasItem> getCatalias() {
		return catalias;
	}

	public AllBrands getAllbrand() {
		return allbrand;
	}

	public BrandItemName getSortbrands() {
		return sortbrands;
	}

}
