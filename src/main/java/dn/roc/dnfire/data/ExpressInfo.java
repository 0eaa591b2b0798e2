/*
 * Holds one record's readstatus, buyername, id, expresscode, expressname, formattime, productinfo,
 * projectname and statusname strings, plus a list of ExpressRoute entries. No method here assigns
 * a field, so each getter returns null until the object is filled from outside the class.
 */
package dn.roc.dnfire.data;

import java.util.List;

public class ExpressInfo {

	private String readstatus;
	
	public String getReadstatus() {
		return readstatus;
	}

	private String buyername;

	public String getBuyername() {
		return buyername;
	}

	/**
	 * getData is the only accessor of the route list even though the names differ, and it returns
	 * the stored reference, or null when route was never set.
	 */
	public List<ExpressRoute> getData() {
		return route;
	}

	private List<ExpressRoute> route;

	private String id;

	public String getId() {
		return id;
	}

	public String getExpresscode() {
		return expresscode;
	}

	public String getExpressname() {
		return expressname;
	}

	public String getFormattime() {
		return formattime;
	}

	public String getProductinfo() {
		return productinfo;
	}

	public String getProjectname() {
		return projectname;
	}

	public String getStatusname() {
		return statusname;
	}

	private String expresscode;
	private String expressname;
	private String formattime;
	private String productinfo;
	private String projectname;
	private String statusname;

}
