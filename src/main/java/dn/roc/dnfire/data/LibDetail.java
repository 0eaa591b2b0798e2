/*
 * Wraps a single resdata list of strings and returns the stored reference.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class LibDetail {

	private List<String> resdata;

	public List<String> getResdata() {
		return resdata;
	}

}
