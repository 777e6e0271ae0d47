/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * The bindings of one request.
 */
public class SnmpV1PayloadReq {
	final List<VariableBinding> bindings = new ArrayList<>();

	public void addVar(int[] oid) {
		bindings.add(new VariableBinding(new OID(oid)));
	}

	public void addVar(VariableBinding vb) {
		bindings.add(vb);
	}
}
