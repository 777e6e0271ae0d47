/*
 * Reports the result of an SNMP set to the caller: null data with no error on success, otherwise
 * an operation-failed exception.
 */
package bellevia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

public class SetOutletStateCallback implements SnmpGetResponseListener {

	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext)ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;
		// Unlike the get callbacks, this one does not single out timeouts, so every transport
		// error becomes an operation failure.
		if (ctx.error != null){
			nech.handleEvent(null, new PluginOperationFailedException("Response error:"+ctx.error.getMessage()));
			return;
		}
		if(response.getErrorIndex() > 0 || response.getErrorStatus() > 0){
			nech.handleEvent(null, new PluginOperationFailedException("Response error:"+response.getErrorStatus()));
			return;
		}		
		nech.handleEvent(null, null);
	}

}
