/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/**
 * Decodes one SNMP v1 trap message, as a UDP datagram brings it: version, community, trap PDU.
 */
public class SnmpTrapParser {
	private final PDUv1 pdu = new PDUv1();

	public SnmpTrapParser(byte[] raw) throws IOException {
		BERInputStream in = new BERInputStream(ByteBuffer.wrap(raw));
		BER.decodeHeader(in, new BER.MutableByte());
		new Integer32().decodeBER(in);
		new OctetString().decodeBER(in);
		pdu.decodeBER(in);
	}

	public int getGenericTrap() {
		return pdu.getGenericTrap();
	}

	public int getSpecificTrap() {
		return pdu.getSpecificTrap();
	}

	public OID getEnterpriseID() {
		return pdu.getEnterprise();
	}

	public VariableBinding getVariable(int i) {
		return pdu.get(i);
	}

	public String getAgentAddr() {
		return pdu.getAgentAddress().getInetAddress().getHostAddress();
	}
}
