/*
 * Bundles the node, operation and caller handler passed through an SNMP request.
 */
package bellevia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class CallbackContext {

	public EmersonPduNodeMgmt node;
	public Operation action;
	public NodeCommEventHandler callerCallback;

}
