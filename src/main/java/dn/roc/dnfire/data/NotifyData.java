/*
 * Pairs a string id with an int count that reads 0 when it was never set.
 */
package dn.roc.dnfire.data;

public class NotifyData {

	private String id;
	private int count;

	public String getId() {
		return id;
	}

	public int getCount() {
		return count;
	}

}
