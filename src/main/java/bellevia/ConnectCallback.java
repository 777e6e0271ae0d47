/*
 * Handles the SNMP get response for a connection check. It reports transport and protocol errors
 * to the caller's handler as plugin exceptions. Otherwise it copies the model name, phase count
 * and outlet count from the returned bindings onto the node, and reports success only when a model
 * binding arrived.
 */
package bellevia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class ConnectCallback implements SnmpGetResponseListener {

	@Override
	public void onResponse(SnmpPayloadRespBase respBase, SnmpTransmitCtx ctx) {

		CallbackContext context = (CallbackContext) ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;
		
		EmersonPduNodeMgmt node = context.node;
		boolean valid = false;

		if (ctx.error != null) { // SNMP Communication Failure
			if (ctx.error instanceof SnmpCommunicationException) {
				SnmpCommunicationException e = ((SnmpCommunicationException) ctx.error);
				// A timeout becomes a communication exception, and every other transport error,
				// including non-SNMP exceptions, becomes an operation failure.
				if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT) {
					nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
					
					return;
				}
			}

			nech.handleEvent(null, new PluginOperationFailedException("Response error:" + ctx.error.getMessage()));
			
			return;
		}

		// Standard SNMP Failure.
		if(respBase.getErrorIndex() > 0 || respBase.getErrorStatus() > 0) {
			nech.handleEvent(null, new PluginOperationFailedException("Response error:" + respBase.getErrorText()));
			return;
		}

		// Process the results.
		for(int i = 0; i < respBase.getVariableNumber(); i++) {

			VariableBinding vb = respBase.getVariable(i);

			// Bindings are matched by OID prefix, so instance suffixes on the returned OIDs still
			// match, and only the model binding makes the response count as valid.
			if (vb.getOid().startsWith(new OID(EmersonConfig.modelOID))) {
				node.modelName = vb.getVariable().toString();
				valid = true;
			}
			else if (vb.getOid().startsWith(new OID(EmersonConfig.phaseNumberOID))) {
				node.phase = vb.getVariable().toInt();
			} 
			else if (vb.getOid().startsWith(new OID(EmersonConfig.outletNumberOID))) {
				node.outletNumber = vb.getVariable().toInt();
				// A count of one or less leaves outletSupported as it was.
				if (node.outletNumber > 1)
					node.outletSupported = true;

			} 			
		}

		if (valid) {
			// Success is reported as true with no exception, while failures pass null and an
			// exception.
			nech.handleEvent(true, null);
		} 
		else {
			nech.handleEvent(null, new PluginOperationFailedException("wrong OID is returned"));
		}
	}
}
