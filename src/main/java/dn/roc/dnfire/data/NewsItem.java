/*
 * Summarises one article by id, title, thumb, author and add_time strings. BrandInfo, GoodsTotal,
 * IndexDataTotal, NewsTotal and NewsItemTotal each keep lists of it.
 */
package dn.roc.dnfire.data;

public class NewsItem {

	private String id;
	private String title;
	private String thumb;
	private String author;

	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAuthor() {
		return author;
	}

	public String getTitle() {
		return title;
	}

	private String add_time;

}
