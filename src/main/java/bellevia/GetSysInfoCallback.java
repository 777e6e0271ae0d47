/*
 * Builds a NodeSysInfo from an SNMP reply by matching each binding against the model, firmware and
 * two interface-address OID prefixes from EmersonConfig, then passes it to the caller's handler.
 * Transport errors and SNMP error fields are reported as exceptions instead, with timeouts sent as
 * communication exceptions.
 */
package bellevia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class GetSysInfoCallback implements SnmpGetResponseListener {

	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext)ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;
		if (ctx.error != null){
			if(ctx.error instanceof SnmpCommunicationException) {
				SnmpCommunicationException e = (SnmpCommunicationException)ctx.error;
				if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT) {
					nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
					return;
				}
			}
			nech.handleEvent(null, new PluginOperationFailedException("Response error:"+ctx.error.getMessage()));
			return;
		}
		
		if(response.getErrorIndex() > 0 || response.getErrorStatus() > 0){
			nech.handleEvent(null, new PluginOperationFailedException("Response error:"+response.getErrorStatus()));
			return;
		}
		
		NodeSysInfo info = new NodeSysInfo();
		// Stays null when neither address binding has a non-empty value, which leaves both the MAC
		// and the platform id null.
		String tempaddr=null;
		for (int i = 0;i < response.getVariableNumber();++i){
			VariableBinding vb = response.getVariable(i);
			if(vb.getOid().startsWith(new OID(EmersonConfig.modelOID))) {
				info.nodeDesc = vb.getVariable().toString();
				info.deviceType = "PDU";
				info.deviceModel = "Emerson " + info.nodeDesc +" PDU";
			}
			if(vb.getOid().startsWith(new OID(EmersonConfig.firmwareVersionOID))) {
				info.nodeFirmwareVer = vb.getVariable().toString();
			}
			// Only a non-empty value replaces tempaddr; upper-casing has no effect on whether the
			// string is empty.
			if(vb.getOid().startsWith(new OID(EmersonConfig.IfPhysAddress1))&&!vb.getVariable().toString().toUpperCase().equals("")) {
				tempaddr = vb.getVariable().toString().toUpperCase();
			}
			// Tested after the first address, so when both are non-empty the second one wins.
			if(vb.getOid().startsWith(new OID(EmersonConfig.IfPhysAddress2))&&!vb.getVariable().toString().toUpperCase().equals("")) {
				tempaddr = vb.getVariable().toString().toUpperCase();
			}
		}
		// The same address is used for both the MAC and the platform id.
		info.nodeMacAddress = tempaddr;
		info.nodePlatformId = tempaddr;
		nech.handleEvent(info, null);
		return;
	}

}
