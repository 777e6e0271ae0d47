/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

import java.util.Date;

public class PduRealTimeInfo {
	public int totalPower;
	public int powerUnitDivisor;
	public PduPhaseInfo[] phases;
	public int outletNumber;
	public PduOutletInfo[] outlets;
	public Date date;

	public PduRealTimeInfo(int totalPower, int powerUnitDivisor, PduPhaseInfo[] phases, int outletNumber, PduOutletInfo[] outlets,
			Date date) {
		this.totalPower = totalPower;
		this.powerUnitDivisor = powerUnitDivisor;
		this.phases = phases;
		this.outletNumber = outletNumber;
		this.outlets = outlets;
		this.date = date;
	}
}
