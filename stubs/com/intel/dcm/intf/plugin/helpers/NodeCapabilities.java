/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

import java.util.ArrayList;
import java.util.List;

public class NodeCapabilities {
	public final List<NodeCapabilityType> capabilities = new ArrayList<>();

	public void addCapability(NodeCapabilityType capability) {
		if (!capabilities.contains(capability))
			capabilities.add(capability);
	}
}
