/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

import java.io.IOException;

public class SnmpCommunicationException extends IOException {
	public enum SnmpCommunicationExceptionReason {
		TIME_OUT, REQUEST_FAILED
	}

	private final SnmpCommunicationExceptionReason reason;

	public SnmpCommunicationException(SnmpCommunicationExceptionReason reason, String message) {
		super(message);
		this.reason = reason;
	}

	public SnmpCommunicationExceptionReason getReason() {
		return reason;
	}
}
