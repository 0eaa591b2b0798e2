/*
 * Wraps the articlelistforapp list of NewsItem and returns the stored reference.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class NewsTotal {

	private List<NewsItem> articlelistforapp;

	public List<NewsItem> getArticlelistforapp() {
		return articlelistforapp;
	}

}
