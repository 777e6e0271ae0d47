/*
 * Stand-in for an Emerson PDU, a device that cannot be had here: a plain SNMP v1 agent built on
 * SNMP4J. It serves the table of OID values of a data file (one binding a line: OID, type, value;
 * types integer, string, hex, oid) on UDP port 161 of the address given, answers only requests
 * with the community given, and stores what SET sends.
 * Usage: StandInPdu <address> <community> <data file>
 */
package pdu;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class StandInPdu implements CommandResponder, Closeable {
	private final TreeMap<OID, Variable> table = new TreeMap<>();
	private final OctetString community;
	private final Snmp snmp;

	public StandInPdu(String address, String community, Path data) throws IOException {
		for (String line : Files.readAllLines(data)) {
			String[] field = line.trim().split("\\s+", 3);
			if (field[0].isEmpty() || field[0].startsWith("#"))
				continue;
			String value = field.length > 2 ? field[2] : "";
			table.put(new OID(field[0]), switch (field[1]) {
				case "integer" -> new Integer32(Integer.parseInt(value));
				case "string" -> new OctetString(value);
				case "hex" -> OctetString.fromHexString(value);
				case "oid" -> new OID(value);
				default -> throw new IOException("unknown type " + field[1] + " in " + line);
			});
		}
		this.community = new OctetString(community);
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(address), 161)));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	/**
	 * GET answers the values asked for, GETNEXT the next ones of the table, SET stores the values;
	 * a missing OID, or no next one, answers noSuchName with the index of that binding.
	 */
	@Override
	public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		if (event.getSecurityName() == null || !community.equals(new OctetString(event.getSecurityName())))
			return;
		PDU response = (PDU) event.getPDU().clone();
		List<VariableBinding> answers = new ArrayList<>();
		for (VariableBinding vb : response.getVariableBindings()) {
			OID oid = response.getType() == PDU.GETNEXT ? table.higherKey(vb.getOid()) : table.containsKey(vb.getOid()) ? vb.getOid() : null;
			if (oid == null) {
				response.setErrorStatus(PDU.noSuchName);
				response.setErrorIndex(answers.size() + 1);
				break;
			}
			answers.add(new VariableBinding(oid, response.getType() == PDU.SET ? vb.getVariable() : table.get(oid)));
		}
		if (response.getErrorStatus() == 0) {
			if (response.getType() == PDU.SET)
				answers.forEach(vb -> table.put(vb.getOid(), vb.getVariable()));
			response.setVariableBindings(answers);
		}
		response.setType(PDU.RESPONSE);
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
		} catch (MessageException e) {
			System.err.println("no response sent: " + e.getMessage());
		}
		event.setProcessed(true);
	}

	@Override
	public void close() throws IOException {
		snmp.close();
	}

	public static void main(String[] args) throws Exception {
		new StandInPdu(args[0], args[1], Path.of(args[2]));
		System.out.println("Stand-in PDU answering community " + args[1] + " on " + args[0] + " port 161, from " + args[2]);
		Thread.currentThread().join();
	}
}
