/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

public class NodeSysInfo {
	public String nodeDesc;
	public String deviceType;
	public String deviceModel;
	public String nodeFirmwareVer;
	public String nodeMacAddress;
	public String nodePlatformId;
}
