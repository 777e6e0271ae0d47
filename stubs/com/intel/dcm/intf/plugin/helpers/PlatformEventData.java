/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

import java.net.InetAddress;
import java.util.Date;

public class PlatformEventData {
	public NodeCapabilityType eventType;
	public Date date;
	public SeverityLevel severity;
	public InetAddress agentAddress;
	public String description;

	public PlatformEventData(NodeCapabilityType eventType, Date date, SeverityLevel severity, InetAddress agentAddress,
			String description) {
		this.eventType = eventType;
		this.date = date;
		this.severity = severity;
		this.agentAddress = agentAddress;
		this.description = description;
	}
}
