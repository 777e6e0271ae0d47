/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

/**
 * Outlet and real-time calls of a power distribution unit.
 */
public interface PDUMgmt {
	void getRealTimePduData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;

	void getOutletNumber(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;

	void getOutletState(int outletNumber, NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;

	void setOutletState(int port, String state, NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException;

	int getOutletPower(int outletIndex) throws PluginIllegalArgumentException, PluginInitializationException;

	void getPDUhumidity(NodeCommEventHandler nceh) throws PluginIllegalArgumentException;
}
