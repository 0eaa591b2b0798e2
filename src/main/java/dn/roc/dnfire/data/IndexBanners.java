package dn.roc.dnfire.data;

/**
 * Home banner; type says how id is read, theme banners also carry url, title, desc and thumb.
 */
public class IndexBanners {

	/**
	 * There is no setter or constructor, so each field is filled only from the JSON key with its
	 * exact name; renaming a field stops it being read.
	 */
	private String img;
	private String type;
	private String id;
	private String catename;
	private String url;
	private String title;
	private String desc;
	private String thumb;

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getCatename() {
		return catename;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getThumb() {
		return thumb;
	}
}
