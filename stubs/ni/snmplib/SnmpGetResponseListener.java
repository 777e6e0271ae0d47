/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

public interface SnmpGetResponseListener {
	void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx);
}
