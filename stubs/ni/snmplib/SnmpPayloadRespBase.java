/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

/**
 * One reply PDU.
 */
public class SnmpPayloadRespBase {
	private final PDU pdu;

	SnmpPayloadRespBase(PDU pdu) {
		this.pdu = pdu;
	}

	public int getErrorStatus() {
		return pdu.getErrorStatus();
	}

	public int getErrorIndex() {
		return pdu.getErrorIndex();
	}

	public String getErrorText() {
		return pdu.getErrorStatusText();
	}

	public int getVariableNumber() {
		return pdu.size();
	}

	public VariableBinding getVariable(int i) {
		return pdu.get(i);
	}
}
