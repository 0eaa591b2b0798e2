/*
 * Holds the realsource and filetype strings, both read-only.
 */
package dn.roc.dnfire.data;

public class OfficeData {

	private String realsource;

	public String getRealsource() {
		return realsource;
	}

	public String getFiletype() {
		return filetype;
	}

	private String filetype;

}
