/*
 * Handles SNMP replies about outlets: an outlet-count reply stores the count on the node and
 * reports it, and an outlet-state reply reports one On/Off string per outlet. The count has to be
 * stored first, because the state branch sizes its result from node.outletNumber. Transport and
 * SNMP errors become exceptions, with timeouts reported as communication exceptions.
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

public class GetOutletCallback implements SnmpGetResponseListener {
	/**
	 * Instance field, so it keeps the last count read if the same listener object handles more
	 * than one reply.
	 */
	int num = 0;
	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext)ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;
		EmersonPduNodeMgmt node = context.node;
		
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
		
		switch(context.action){
		case GETOUTLETNUMBER:
			VariableBinding vb = response.getVariable(0);
			if(vb.getOid().startsWith(new OID(EmersonConfig.outletNumberOID))){
				num = vb.getVariable().toInt();
				if (num < 0) {
					nech.handleEvent(null, new PluginOperationFailedException("Invalid outlet number:"+num));
					return;
				}
				// Zero is accepted here and later gives empty state arrays.
				node.outletNumber = num;
			}
			else {
				nech.handleEvent(null, new PluginOperationFailedException("wrong OID"+vb.getOid().toString()+" is returned"));
				return;
			}
			nech.handleEvent(num, null);
			break;
		case GETOUTLETSTATE:
			// Fewer bindings than outlets rejects the reply; any extra bindings are ignored.
			if (node.outletNumber < 0 || response.getVariableNumber() < node.outletNumber) {
				nech.handleEvent(null, new PluginOperationFailedException("Response error: unexpected number of outlet states"));
				return;
			}
			String[] state = new String[node.outletNumber];
			int [] outletState = new int[node.outletNumber];
			for(int i=0; i<state.length; i++){
				vb = response.getVariable(i);
				outletState[i] = vb.getVariable().toInt();
				// Bindings are read by position, binding i giving state[i], and only the value 1
				// maps to On.
				if (outletState[i]==1){
					state[i]="On";
				}else{
					state[i]="Off";
				}
				
			}
			nech.handleEvent(state, null);
			break;
		// Any other action gets a null result together with a null error.
		default:
			nech.handleEvent(null, null);
			break;
		}	
		
	}
	
}
