/*
 * Exercises the node manager that BelleViaMgmt creates, against two StandInPdu agents on loopback
 * addresses, sending each asynchronous request through call, which turns the single handler event
 * into a Reply. start initializes the plug-in and opens both agents once for the class, and stop
 * closes them and finalizes the plug-in, so tests that need a node make their own through node or
 * connected but share the agents. The tests cover property checks, the order of connect and
 * disconnect, error replies, trap parsing, readings, walks and outlet switching.
 */
package bellevia;

import static org.junit.jupiter.api.Assertions.*;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.*;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.smi.*;

import pdu.StandInPdu;

/**
 * The node jobs as the host runs them, against stand-in PDUs on 127.0.0.2 (single-phase, 4 outlets)
 * and 127.0.0.3 (three-phase, 8 outlets); nothing answers on 127.0.0.4.
 */
class EmersonPduNodeMgmtTest {
	/**
	 * Only reportsErrorRepliesAsFailures opens an agent on FAULTY, and no agent is ever opened on
	 * NONE, so connecting to NONE must fail.
	 */
	static final String SINGLE = "127.0.0.2", THREE = "127.0.0.3", NONE = "127.0.0.4", FAULTY = "127.0.0.5";
	/**
	 * The agents outlive single tests, so an outlet switched by one test stays switched for the
	 * next; readsAndSwitchesOutlets turns outlet 2 back on because readsRealTimeData expects it
	 * on.
	 */
	static StandInPdu single, three;
	static PluginMgmt plugin;

	/**
	 * Lets a method reference such as node::connect, or a lambda that supplies extra arguments,
	 * stand for a request that takes only the handler.
	 */
	interface Call {
		void run(NodeCommEventHandler handler) throws Exception;
	}

	/**
	 * Records compare by their components, so assertEquals(new Reply(true, null), ...) means data
	 * true and no error; array data is compared with assertArrayEquals instead, since array
	 * equality is by reference.
	 */
	record Reply(Object data, Exception error) {
	}

	/** Runs one request and waits for the one event that it gives the handler. */
	static Reply call(Call request) throws Exception {
		// complete keeps only the first event; any later call of the handler returns false and
		// goes unseen.
		CompletableFuture<Reply> reply = new CompletableFuture<>();
		request.run((data, e) -> reply.complete(new Reply(data, e)));
		// Waits at most 10 s, after which a TimeoutException fails the test; an exception thrown
		// by run itself propagates before any waiting.
		return reply.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Protocol V1 and community public are set first, so later pairs override them; with no pairs
	 * SNMP_ADDRESS is missing, which rejectsInvalidProperties relies on.
	 */
	static Properties properties(String... pairs) {
		Properties p = new Properties();
		p.setProperty("SNMP_PROTOCOL", "V1");
		p.setProperty("SNMP_COMMUNITY_STRING", "public");
		for (String pair : pairs)
			p.setProperty(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1));
		return p;
	}

	static EmersonPduNodeMgmt node(String address) throws Exception {
		NodeMgmt node = plugin.getNodeMgmtInstance(properties("SNMP_ADDRESS=" + address));
		// The cast gives the tests access to fields such as modelName and eventRegistered, which
		// NodeMgmt does not declare.
		return (EmersonPduNodeMgmt) node;
	}

	static EmersonPduNodeMgmt connected(String address) throws Exception {
		EmersonPduNodeMgmt node = node(address);
		// A connect that does not answer true without an error fails the test here.
		assertEquals(new Reply(true, null), call(node::connect));
		return node;
	}

	@BeforeAll
	static void start() throws Exception {
		BelleViaMgmt.init();
		plugin = BelleViaMgmt.getInstance();
		// Both paths are relative to the working directory, so the tests must run from the folder
		// that holds stubs.
		single = new StandInPdu(SINGLE, "public", Path.of("stubs/pdu/single-phase.txt"));
		three = new StandInPdu(THREE, "public", Path.of("stubs/pdu/three-phase.txt"));
	}

	@AfterAll
	static void stop() throws Exception {
		single.close();
		three.close();
		BelleViaMgmt.fina();
	}

	@Test
	void describesThePlugin() throws Exception {
		// get throws NoSuchElementException and fails the test if the plug-in offers no
		// SNMP_PROTOCOL property.
		PropertyEx protocol = Arrays.stream(plugin.getPluginProperties()).filter(p -> p.name.equals("SNMP_PROTOCOL")).findFirst().get();
		assertEquals(OptionType.SELECTION, protocol.options[1].type);
		assertEquals("V1", protocol.options[1].value);
		// List equality is ordered, so the plug-in must list the four capabilities in this order.
		assertEquals(List.of(NodeCapabilityType.INSTANT_POWER, NodeCapabilityType.PDU_LOW_LOAD_EVENT, NodeCapabilityType.PDU_HIGH_LOAD_EVENT,
				NodeCapabilityType.PDU_OVERLOAD_EVENT), plugin.getPluginCapabilities().capabilities);
		assertNull(plugin.getServerMgmtInstance(new Properties()));
	}

	@Test
	void createsAndChangesNodes() throws Exception {
		NodeMgmt node = plugin.getNodeMgmtInstance(properties("SNMP_ADDRESS=" + SINGLE, "REQUESTED_TIMEOUT=3"));
		// Setting the same properties again answers false; changing the timeout (3 to 4), the
		// address or the community answers true.
		assertFalse(node.setNodeProperties(properties("SNMP_ADDRESS=" + SINGLE, "REQUESTED_TIMEOUT=3")));
		assertTrue(node.setNodeProperties(properties("SNMP_ADDRESS=" + SINGLE, "REQUESTED_TIMEOUT=4")));
		assertTrue(node.setNodeProperties(properties("SNMP_ADDRESS=" + THREE, "REQUESTED_TIMEOUT=4")));
		assertTrue(node.setNodeProperties(properties("SNMP_ADDRESS=" + THREE, "SNMP_COMMUNITY_STRING=private")));
		assertThrows(PluginIllegalArgumentException.class, () -> node.setNodeProperties(properties("SNMP_ADDRESS=" + SINGLE, "SNMP_PROTOCOL=V3")));
		// The V3 call threw and left THREE with community private in place, so repeating them
		// answers false.
		assertFalse(node.setNodeProperties(properties("SNMP_ADDRESS=" + THREE, "SNMP_COMMUNITY_STRING=private")));
	}

	@Test
	void rejectsInvalidProperties() {
		// Missing address, protocol V2 and empty community must each throw at once, not through a
		// handler.
		for (Properties p : List.of(properties(), properties("SNMP_ADDRESS=" + SINGLE, "SNMP_PROTOCOL=V2"),
				properties("SNMP_ADDRESS=" + SINGLE, "SNMP_COMMUNITY_STRING=")))
			assertThrows(PluginIllegalArgumentException.class, () -> plugin.getNodeMgmtInstance(p));
	}

	@Test
	void connectsAndDisconnects() throws Exception {
		// The model name, phase count and outlet count are expected to be filled in by connect
		// from the three-phase agent.
		EmersonPduNodeMgmt node = connected(THREE);
		assertEquals("MPH2 RPC3", node.modelName);
		assertEquals(3, node.phase);
		assertEquals(8, node.outletNumber);
		assertEquals(new Reply(true, null), call(node::disconnect));
	}

	@Test
	void connectFailsWithoutPdu() throws Exception {
		NodeMgmt node = plugin.getNodeMgmtInstance(properties("SNMP_ADDRESS=" + NONE, "REQUESTED_TIMEOUT=1"));
		// The error has to reach the handler within the 10 s that call waits.
		assertInstanceOf(PluginCommunicationException.class, call(node::connect).error());
	}

	@Test
	void refusesRequestsBeforeConnectAndAfterDisconnect() throws Exception {
		EmersonPduNodeMgmt node = node(SINGLE);
		// Before connect, getRealTimePduData fails with PluginInitializationException, but after
		// disconnect it fails with PluginOperationFailedException.
		assertInstanceOf(PluginOperationFailedException.class, call(node::getNodeSysInfo).error());
		assertInstanceOf(PluginInitializationException.class, call(node::getRealTimePduData).error());
		assertInstanceOf(PluginOperationFailedException.class, call(h -> node.snmpWalk(h, "1.3.6.1.2.1")).error());
		assertEquals(new Reply(true, null), call(node::connect));
		assertEquals(new Reply(true, null), call(node::disconnect));
		assertInstanceOf(PluginOperationFailedException.class, call(node::getNodeInstantaneousPowerData).error());
		assertInstanceOf(PluginOperationFailedException.class, call(node::getRealTimePduData).error());
	}

	/**
	 * A PDU that cannot read its values answers genErr with error index 0 and the request's
	 * bindings; the stand-in keeps an error status that the request carries in its reply.
	 */
	@Test
	void reportsErrorRepliesAsFailures() throws Exception {
		// The subclass sets genErr on each incoming request before the normal handling, so every
		// reply carries that status.
		StandInPdu faulty = new StandInPdu(FAULTY, "public", Path.of("stubs/pdu/single-phase.txt")) {
			@Override
			public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
				event.getPDU().setErrorStatus(PDU.genErr);
				super.processPdu(event);
			}
		};
		// Closes faulty even when an assertion fails.
		try (faulty) {
			EmersonPduNodeMgmt node = connected(SINGLE);
			// Connecting through the working SINGLE agent succeeds; snmpInit then sends later
			// requests to FAULTY, so only the six requests below meet the error replies.
			node.snmpInit(FAULTY, "public");
			// The explicit type argument makes the method references target Call.
			for (Call request : List.<Call>of(node::getNodeSysInfo, node::getNodeInstantaneousPowerData, node::getRealTimePduData,
					node::getOutletNumber, h -> node.getOutletState(4, h), h -> node.setOutletState(2, "off", h)))
				assertInstanceOf(PluginOperationFailedException.class, call(request).error());
		}
	}

	@Test
	void readsSystemInfo() throws Exception {
		EmersonPduNodeMgmt node = connected(SINGLE);
		NodeSysInfo info = (NodeSysInfo) call(node::getNodeSysInfo).data();
		assertEquals("MPH2 RPC1", info.nodeDesc);
		assertEquals("Emerson MPH2 RPC1 PDU", info.deviceModel);
		assertEquals("2.4.0.1", info.nodeFirmwareVer);
		assertEquals("00:09:F5:11:20:02", info.nodeMacAddress);
		// The platform ID is expected to repeat the MAC address.
		assertEquals(info.nodeMacAddress, info.nodePlatformId);
		assertEquals(new Reply(null, null), call(node::getNodeSysInfoBottomHalf));
	}

	@Test
	void offersOutletCapabilitiesOnlyWithOutlets() throws Exception {
		EmersonPduNodeMgmt node = node(SINGLE);
		// Before connect the node offers 5 capabilities; after connect it offers 7, among them the
		// three outlet capabilities.
		assertEquals(5, ((NodeCapabilities) call(node::getNodeCapabilities).data()).capabilities.size());
		// The answer of this connect is not checked.
		call(node::connect);
		List<NodeCapabilityType> capabilities = ((NodeCapabilities) call(node::getNodeCapabilities).data()).capabilities;
		assertEquals(7, capabilities.size());
		assertTrue(capabilities.containsAll(List.of(NodeCapabilityType.REAL_TIME_MONITORING, NodeCapabilityType.OUTLET_STATE_CONTROL,
				NodeCapabilityType.OUTLET_STATE_MONITORING)));
	}

	@Test
	void registersLoadEventsOnly() throws Exception {
		EmersonPduNodeMgmt node = node(SINGLE);
		NodeCapabilityType[] events = { NodeCapabilityType.PDU_LOW_LOAD_EVENT, NodeCapabilityType.PDU_HIGH_LOAD_EVENT,
				NodeCapabilityType.PDU_OVERLOAD_EVENT };
		// Registering load events answers with no data and no error and sets eventRegistered;
		// deregistering clears it.
		assertEquals(new Reply(null, null), call(h -> node.registerOnEvents(h, events)));
		assertTrue(node.eventRegistered);
		assertEquals(new Reply(null, null), call(h -> node.deregisterOnEvents(h, events)));
		assertFalse(node.eventRegistered);
		assertEquals(new Reply(null, null), call(h -> node.recycleNodeEventResource(h, "resource")));
		NodeCapabilityType[] power = { NodeCapabilityType.INSTANT_POWER };
		// A non-event type is refused by throwing directly, so the handler given is never called.
		assertThrows(PluginIllegalArgumentException.class, () -> node.registerOnEvents((d, e) -> {}, power));
		assertThrows(PluginIllegalArgumentException.class, () -> node.deregisterOnEvents((d, e) -> {}, power));
	}

	/** An SNMP v1 trap message as the PDU sends it: event ID, description, two more, then the row reference. */
	static byte[] trap(int generic, int specific, OID description, int eventId) throws Exception {
		// Builds a version-1 trap addressed from THREE, with the enterprise OID that the plug-in
		// expects.
		PDUv1 pdu = new PDUv1();
		pdu.setType(PDU.V1TRAP);
		pdu.setEnterprise(EmersonConfig.enterpriseIDOID);
		pdu.setAgentAddress(new IpAddress(THREE));
		pdu.setGenericTrap(generic);
		pdu.setSpecificTrap(specific);
		OID entry = new OID("1.3.6.1.4.1.476.1.42.3.2.3.1");
		// Copying entry before each append keeps entry unchanged, since append extends the OID it
		// is called on; each binding ends with the event ID as its row index.
		pdu.add(new VariableBinding(new OID(entry).append(1).append(eventId), new Integer32(eventId)));
		pdu.add(new VariableBinding(new OID(entry).append(2).append(eventId), description));
		pdu.add(new VariableBinding(new OID(entry).append(3).append(eventId), new TimeTicks(1000)));
		pdu.add(new VariableBinding(new OID(entry).append(4).append(eventId), new OctetString("event")));
		pdu.add(new VariableBinding(new OID(entry).append(5).append(eventId), new OID("1.3.6.1.4.1.476.1.42.3.8.30.40.1.22.1.1.2")));
		Integer32 version = new Integer32(0);
		OctetString community = new OctetString("public");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The header must state the total length of version, community and PDU before any of them
		// is written, so the three BER lengths are summed first.
		BER.encodeHeader(out, BER.SEQUENCE, version.getBERLength() + community.getBERLength() + pdu.getBERLength());
		version.encodeBER(out);
		community.encodeBER(out);
		pdu.encodeBER(out);
		return out.toByteArray();
	}

	@Test
	void turnsPduTrapsIntoEvents() throws Exception {
		EmersonPduNodeMgmt node = connected(THREE);
		// Generic 6 is enterpriseSpecific; with specific 1, the low-load OID gives a low-load
		// event whose agent address is the one set in the trap.
		PlatformEventData low = node.parsePlatformEvent(trap(6, 1, EmersonConfig.lowLoadOID, 20));
		assertEquals(NodeCapabilityType.PDU_LOW_LOAD_EVENT, low.eventType);
		assertEquals("PDU Phase:2", low.description);
		assertEquals(THREE, low.agentAddress.getHostAddress());
		// Under the same overload OID, event ID 21 gives a high-load event and 22 an overload
		// event, so the event ID decides between them.
		assertEquals(NodeCapabilityType.PDU_HIGH_LOAD_EVENT, node.parsePlatformEvent(trap(6, 1, EmersonConfig.overloadOID, 21)).eventType);
		PlatformEventData overload = node.parsePlatformEvent(trap(6, 1, EmersonConfig.overloadOID, 22));
		assertEquals(NodeCapabilityType.PDU_OVERLOAD_EVENT, overload.eventType);
		assertEquals("PDU Phase:2", overload.description);
	}

	@Test
	void ignoresOtherTraps() throws Exception {
		EmersonPduNodeMgmt node = connected(THREE);
		// Specific 2, generic 1 (warmStart) and event ID 23 under the overload OID each give null,
		// as do bytes that do not parse, instead of an exception.
		assertNull(node.parsePlatformEvent(trap(6, 2, EmersonConfig.lowLoadOID, 20)));
		assertNull(node.parsePlatformEvent(trap(1, 1, EmersonConfig.lowLoadOID, 20)));
		assertNull(node.parsePlatformEvent(trap(6, 1, EmersonConfig.overloadOID, 23)));
		assertNull(node.parsePlatformEvent(new byte[] { 1, 2, 3 }));
	}

	@Test
	void readsPowerAndSamplingPeriods() throws Exception {
		EmersonPduNodeMgmt node = connected(SINGLE);
		// The same 2875 is expected as totalPower from getRealTimePduData.
		assertEquals(2875, ((InstantaneousPowerData) call(node::getNodeInstantaneousPowerData).data()).data);
		SamplingPeriod[] periods = (SamplingPeriod[]) call(node::getAvailablePowerSamplingPeriods).data();
		// One sampling period, from 1 to 32767, is expected.
		assertEquals(1, periods.length);
		assertEquals(1, periods[0].minVal);
		assertEquals(32767, periods[0].maxVal);
	}

	/**
	 * Values come in load and voltage pairs, one pair per phase; six values mean three phases.
	 */
	static void assertPhases(PduRealTimeInfo info, int... loadsAndVoltages) {
		assertEquals(loadsAndVoltages.length / 2, info.phases.length);
		for (int i = 0; i < info.phases.length; i++) {
			assertEquals(loadsAndVoltages[2 * i], info.phases[i].load);
			assertEquals(loadsAndVoltages[2 * i + 1], info.phases[i].voltage);
		}
	}

	@Test
	void readsRealTimeData() throws Exception {
		PduRealTimeInfo info = (PduRealTimeInfo) call(connected(SINGLE)::getRealTimePduData).data();
		assertEquals(2875, info.totalPower);
		assertPhases(info, 1310, 230);
		// States read back as "On" and "Off", although setOutletState is given "on" and "off".
		assertEquals(List.of("On", "On", "Off", "On"), Arrays.stream(info.outlets).map(o -> o.state).toList());
		info = (PduRealTimeInfo) call(connected(THREE)::getRealTimePduData).data();
		assertEquals(8640, info.totalPower);
		assertPhases(info, 1310, 230, 1420, 231, 1530, 232);
		assertEquals(List.of("On", "On", "Off", "On", "On", "Off", "On", "On"), Arrays.stream(info.outlets).map(o -> o.state).toList());
	}

	@Test
	void startsSnmpDirectly() throws Exception {
		EmersonPduNodeMgmt node = node(SINGLE);
		node.snmpInit(SINGLE, "public");
		// Without connect, snmpInit alone is enough for power, real-time data and the outlet
		// count, which getOutletNumber also stores in outletNumber.
		assertEquals(2875, ((InstantaneousPowerData) call(node::getNodeInstantaneousPowerData).data()).data);
		PduRealTimeInfo info = (PduRealTimeInfo) call(node::getRealTimePduData).data();
		assertPhases(info, 1310, 230);
		assertEquals(new Reply(4, null), call(node::getOutletNumber));
		assertEquals(4, node.outletNumber);
	}

	@Test
	void readsAndSwitchesOutlets() throws Exception {
		EmersonPduNodeMgmt node = connected(SINGLE);
		// Port 2 is the second element; outlet 5 is out of range on this 4-outlet agent, and the
		// error comes through the handler with that exact message.
		assertArrayEquals(new String[] { "On", "On", "Off", "On" }, (String[]) call(h -> node.getOutletState(4, h)).data());
		assertEquals(new Reply(null, null), call(h -> node.setOutletState(2, "off", h)));
		assertArrayEquals(new String[] { "On", "Off", "Off", "On" }, (String[]) call(h -> node.getOutletState(4, h)).data());
		// Turning outlet 2 back on leaves the shared agent as other tests expect it.
		assertEquals(new Reply(null, null), call(h -> node.setOutletState(2, "on", h)));
		assertEquals("On", ((String[]) call(h -> node.getOutletState(4, h)).data())[1]);
		Exception outOfRange = call(h -> node.setOutletState(5, "on", h)).error();
		assertInstanceOf(PluginIllegalArgumentException.class, outOfRange);
		assertEquals("Port is out of range!", outOfRange.getMessage());
	}

	@Test
	void walksOids() throws Exception {
		EmersonPduNodeMgmt node = connected(THREE);
		List<?> bindings = (List<?>) call(h -> node.snmpWalk(h, "1.3.6.1.4.1.476.1.42.3.8.30.40.1.60")).data();
		// The walk returns the three phase voltages 230, 231 and 232 that readsRealTimeData reads;
		// VariableBinding equality compares OID and value.
		assertEquals(List.of(new VariableBinding(new OID("1.3.6.1.4.1.476.1.42.3.8.30.40.1.60.1.1.1"), new Integer32(230)),
				new VariableBinding(new OID("1.3.6.1.4.1.476.1.42.3.8.30.40.1.60.1.1.2"), new Integer32(231)),
				new VariableBinding(new OID("1.3.6.1.4.1.476.1.42.3.8.30.40.1.60.1.1.3"), new Integer32(232))), bindings);
	}

	@Test
	void answersUnsupportedRequests() throws Exception {
		// No connect is needed for these; unsupported calls answer through the handler, while
		// getOutletPower, getNodeSNMPEngineID and isSlave answer directly.
		EmersonPduNodeMgmt node = node(SINGLE);
		assertInstanceOf(PluginUnsupportedOperationException.class, call(node::getNodeThermalMeasurement).error());
		assertInstanceOf(PluginUnsupportedOperationException.class, call(h -> node.setPowerSamplingPeriod(h, 5)).error());
		assertEquals(-1, node.getOutletPower(1));
		assertNull(node.getNodeSNMPEngineID());
		assertFalse(node.isSlave());
		// A null handler is refused by throwing at once.
		assertThrows(PluginIllegalArgumentException.class, () -> node.getNodePowerMeasurement(null));
	}
}
