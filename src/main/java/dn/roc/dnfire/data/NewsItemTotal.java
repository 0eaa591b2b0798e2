/*
 * Combines one NewsDetail in article_data with the article_about list of NewsItem and the
 * goods_about list of IndexGoodsItem.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class NewsItemTotal {
 
	private NewsDetail article_data;
	private List<NewsItem> article_about;
	private List<IndexGoodsItem> goods_about;

	public NewsDetail getArticle_data() {
		return article_data;
	}

	public List<NewsItem> getArticle_about() {
		return article_about;
	}

	public List<IndexGoodsItem> getGoods_about() {
		return goods_about;
	}

}
