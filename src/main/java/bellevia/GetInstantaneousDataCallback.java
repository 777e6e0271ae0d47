/*
 * Turns an asynchronous SNMP reply into either real-time PDU data or one total power reading,
 * chosen by the action in the CallbackContext. Results go to the caller's handler as data with a
 * null error, or as null data with a communication or operation-failed exception. The node's phase
 * and outletNumber fields, set before the request, size the arrays it fills.
 */
package bellevia;

import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PduOutletInfo;
import com.intel.dcm.intf.plugin.helpers.PduPhaseInfo;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.Date;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class GetInstantaneousDataCallback implements SnmpGetResponseListener {

	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext)ctx.userObj;
		NodeCommEventHandler nech = context.callerCallback;
		EmersonPduNodeMgmt node = context.node;
		
		// Stays -1 when no total power binding arrives, and that -1 is then passed into
		// PduRealTimeInfo.
		int power = -1;
		
		// A timeout is reported as a communication exception, and any other transport error as an
		// operation failure.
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
		
		// A node whose phase is 0 is rejected here as well, so no parsing is tried for it.
		if(response.getErrorIndex() > 0 || response.getErrorStatus() > 0 || node.phase==0){
			nech.handleEvent(null, new PluginOperationFailedException("Response error:"+response.getErrorStatus()));
			return;
		}		
		
		switch(context.action){
		case GETDATA:
			PduOutletInfo[] outletInfo = new PduOutletInfo[node.outletNumber];
			// Only a phase value of 3 gives three phase entries; any other non-zero value gives
			// one.
			int phaseCount = (node.phase == 3) ? 3 : 1;
			PduPhaseInfo[] phaseInfo = new PduPhaseInfo[phaseCount];
			for(int i=0; i<phaseInfo.length; i++){
				phaseInfo[i] = new PduPhaseInfo();
				phaseInfo[i].loadUnitDivisor = EmersonConfig.loadUnitDivisor;
				phaseInfo[i].voltageUnitDivisor = EmersonConfig.voltageUnitDivisor;
			}
			for(int i=0; i<node.outletNumber; i++){
				outletInfo[i] = new PduOutletInfo();
				outletInfo[i].index = i + 1;
			}

			int index = 0;
			try{
				for(int i = 0;i<response.getVariableNumber();i++){
					VariableBinding vb = response.getVariable(i);
					if(vb.getOid().startsWith(new OID(EmersonConfig.currentOID))){
						int[] tmpOidArray = vb.getOid().toIntArray();
	    				// The last OID component is a 1-based row number, so a current binding
	    				// ending in .2 fills phaseInfo[1]; rows outside the array are skipped
	    				// instead of throwing.
	    				index = tmpOidArray[tmpOidArray.length - 1] - 1;
	    				if (index >= 0 && index < phaseInfo.length) {
	    					phaseInfo[index].load = vb.getVariable().toInt();
	    				}
					}
					else if(vb.getOid().startsWith(new OID(EmersonConfig.voltageOID))){
						int[] tmpOidArray = vb.getOid().toIntArray();
	    				index = tmpOidArray[tmpOidArray.length - 1] - 1;
	    				if (index >= 0 && index < phaseInfo.length) {
	    					phaseInfo[index].voltage = vb.getVariable().toInt();
	    				}
					}
					else if(vb.getOid().startsWith(new OID(EmersonConfig.totalPowerOID))){
						power = vb.getVariable().toInt();				
					}
					else if(vb.getOid().startsWith(new OID(EmersonConfig.outletState))){
						int[] tmpOidArray = vb.getOid().toIntArray();
	    				index = tmpOidArray[tmpOidArray.length - 1] - 1;
	    				int stateNum = vb.getVariable().toInt(); 
	    				if (index >= 0 && index < outletInfo.length) {
	    					// Only the value 1 means On; every other value, including 0, is
	    					// reported as Off.
	    					if (stateNum==1){
	    						outletInfo[index].state = "On";
	    					}else{
	    						outletInfo[index].state = "Off";
	    					}
	    				}
					}
				}
			}catch(Exception e){
				// Any exception while reading bindings drops the whole reply, so partly filled
				// phase or outlet data is never delivered.
				nech.handleEvent(null, new PluginOperationFailedException("Response error:"+e.getMessage()));
				return;
			}
			PduRealTimeInfo data = new PduRealTimeInfo(power,EmersonConfig.powerUnitDivisor,phaseInfo,node.outletNumber,outletInfo,new Date());
			nech.handleEvent(data, null);
			break;
		case GETPOWER:
			// Only the first binding is checked, and its OID must lie under the total power
			// subtree or the reply is rejected as a wrong OID.
			VariableBinding vb = response.getVariable(0);
			if(vb.getOid().startsWith(new OID(EmersonConfig.totalPowerOID))) {
				power = vb.getVariable().toInt();
				InstantaneousPowerData instantPower = new InstantaneousPowerData();
				instantPower.data = power;
				nech.handleEvent(instantPower, null);
			}
			else {
				nech.handleEvent(null, new PluginOperationFailedException("wrong OID"+vb.getOid().toString()+" is returned"));
			}
			break;
		}
	}

}
