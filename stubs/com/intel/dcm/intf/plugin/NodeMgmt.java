/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.net.InetAddress;
import java.util.Properties;

/**
 * Connection, identity, properties, events and node-wide control of one managed node.
 */
public interface NodeMgmt {
	void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void getNodeSysInfoBottomHalf(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void sendTestPlatformEvent(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void registerOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException;

	void deregisterOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException;

	void recycleNodeEventResource(NodeCommEventHandler nceh, String nodeEventResource) throws PluginIllegalArgumentException;

	PlatformEventData parsePlatformEvent(byte[] rawEvent) throws PluginIllegalArgumentException;

	boolean setNodeProperties(Properties nodeProperties) throws PluginIllegalArgumentException, PluginInitializationException;

	void getNodePowerOnOffState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void getNodeSelState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	byte[] getNodeSNMPEngineID();

	void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void setNodePowerOnOffState(NodeCommEventHandler nceh, SystemOnStatusData systemStatus, boolean isGraceful) throws PluginIllegalArgumentException;

	void clearNodeEventsDestinationAddress(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;

	void setNodeEventsDestinationAddress(NodeCommEventHandler nceh, InetAddress address) throws PluginIllegalArgumentException;

	void verifyEventRoute(NodeCommEventHandler nceh, InetAddress localAddress) throws PluginIllegalArgumentException;

	void setNodeLocationInfo(NodeCommEventHandler nceh, LocationInfo info) throws PluginIllegalArgumentException;

	void executeNodePowerControl(NodeCommEventHandler nceh, PowerControlOption option) throws PluginIllegalArgumentException;

	boolean isSlave();

	void snmpWalk(NodeCommEventHandler nceh, String oid) throws PluginIllegalArgumentException;
}
