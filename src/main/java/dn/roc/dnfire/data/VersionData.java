/*
 * Holds version and strdata strings; version is text such as "0.1", so comparing versions needs
 * parsing.
 */
package dn.roc.dnfire.data;

public class VersionData {

	// {"version":"0.1","strdata":"\u66f4\u65b0\u7684\u5185\u5bb9"}
	private String version;
	private String strdata;

	public String getStrdata() {
		return strdata;
	}

	public String getVersion() {
		return version;
	}

}
