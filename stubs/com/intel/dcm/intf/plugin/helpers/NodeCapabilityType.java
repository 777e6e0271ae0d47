/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

public enum NodeCapabilityType {
	INSTANT_POWER, PDU_LOW_LOAD_EVENT, PDU_HIGH_LOAD_EVENT, PDU_OVERLOAD_EVENT, OUTLET_STATE_MONITORING, OUTLET_STATE_CONTROL, REAL_TIME_MONITORING
}
