/*
 * Describes one route entry as fhis, fymd, areaName, context, ftime and status strings. Each is
 * returned exactly as stored and is null until assigned from outside the class.
 */
package dn.roc.dnfire.data;

public class ExpressRoute {

	public String getFhis() {
		return fhis;
	}

	public String getFymd() {
		return fymd;
	}

	private String fhis;
	private String fymd;
	private String areaName;
	private String context;
	private String ftime;

	public String getAreaName() {
		return areaName;
	}

	public String getContext() {
		return context;
	}

	public String getFtime() {
		return ftime;
	}

	public String getStatus() {
		return status;
	}

	private String status;

}
