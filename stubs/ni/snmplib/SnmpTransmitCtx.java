/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

/**
 * What a listener gets beside the reply: the caller's object, and the error when no good reply came.
 */
public class SnmpTransmitCtx {
	public Object userObj;
	public Exception error;
}
