/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

public class InstantaneousPowerData {
	public int data;
}
