/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

import java.io.IOException;

import org.snmp4j.Snmp;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The one SNMP4J session over UDP that every SnmpV1Impl sends through.
 */
public class SnmpBaseImpl {
	static Snmp session;

	public static synchronized void init() throws IOException {
		session = new Snmp(new DefaultUdpTransportMapping());
		session.listen();
	}

	public static synchronized void fina() throws IOException {
		if (session != null)
			session.close();
		session = null;
	}
}
