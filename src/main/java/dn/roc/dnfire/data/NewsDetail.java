/*
 * Holds article_id, title, author, description, add_time, thumb and qqthumb strings for one
 * article.
 */
package dn.roc.dnfire.data;

public class NewsDetail {

	/**
	 * add_time is stored as a string, so sorting or formatting by date requires parsing it first.
	 */
	private String add_time;
	private String article_id;
	private String description;
	private String author;

	private String thumb;

	public String getQqthumb() {
		return qqthumb;
	}

	private String qqthumb;
	private String title;

	public String getArticle_id() {
		return article_id;
	}

	public String getDescription() {
		return description;
	}

	public String getThumb() {
		return thumb;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getAdd_time() {
		return add_time;
	}

}
