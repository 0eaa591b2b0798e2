/*
 * Groups comment and article lists with brand_name, brand_logo and brand_desc strings. No code
 * here assigns them, so each getter returns null until the object is filled from outside.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class BrandInfo {
 
	private List<Comment> comment;

	public List<Comment> getComment() {
		return comment;
	}
	
	private List<NewsItem> article;
	
	public List<NewsItem> getArticle() {
		return article;
	}

	private String brand_name;
	private String brand_logo;
	private String brand_desc;
	
	public String getBrand_name() {
		return brand_name;
	}
	
	public String getBrand_logo() {
		return brand_logo;
	}
	
	public String getBrand_desc() {
		return brand_desc;
	} 
}
