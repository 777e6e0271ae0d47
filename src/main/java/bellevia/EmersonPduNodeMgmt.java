/*
 * Adapts a power distribution unit reached over SNMP to the plugin's node management, monitoring
 * and PDU interfaces, with one SnmpSession per node object. The constructor only validates and
 * stores properties. connect() then configures and starts the session, and later calls send
 * asynchronous getNext or set requests. Each reply goes to a callback object together with a
 * CallbackContext that holds the caller's handler, this node and, for some calls, an Operation.
 * Trap parsing differs: it issues gets on the same session, reads the responses directly and
 * returns the event. Many interface methods are unsupported and answer their handler with
 * PluginUnsupportedOperationException.
 */
package bellevia;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PDUMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.Loadfactors;
import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.SeverityLevel;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;

import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTrapParser;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * One instance per managed PDU. The protocol, address and community fields are written only by
 * setProperties. phase, outletNumber and outletSupported shape later calls: getRealTimePduData
 * refuses to run while phase is 0, outlet OID lists are sized from outletNumber, and outlet
 * capabilities are advertised only when outletSupported is true.
 */
public class EmersonPduNodeMgmt implements NodeMgmt, NodeMonitoring, PDUMgmt {

	private String protocol;
	private String address;
	private String communityName;
	/**
	 * Shared by every request this object makes. It is created in the constructor but configured
	 * and started only by connect() or snmpInit().
	 */
	SnmpSession snmp;
	/**
	 * Set by registerOnEvents and cleared by deregisterOnEvents; one flag covers all three
	 * supported event types.
	 */
	boolean eventRegistered;
	String modelName;
	/**
	 * Compared only against 0 and 3 in this code: 3 selects three lines of current and voltage
	 * readings, and any other non-zero value selects one line.
	 */
	int phase;
	/**
	 * Number of outlets. It sizes the outlet part of getRealTimePduData's request and bounds the
	 * port accepted by setOutletState, so while it is 0 no outlet OIDs are requested and every
	 * port is rejected.
	 */
	int outletNumber = 0;
	/**
	 * Passed to SnmpSession.setParam only in connect and snmpInit, so a change made through
	 * setNodeProperties takes effect at the next of those calls.
	 */
	int snmpTimeout = 2;
	/**
	 * Starts false, and while it is false getNodeCapabilities leaves out both outlet capabilities.
	 */
	boolean outletSupported = false;

	// Properties that must be present in the nodeProperties
	String[] mandatoryProperties = { EntityProperty.SNMP_ADDRESS.toString(), EntityProperty.SNMP_PROTOCOL.toString() };

	/**
	 * Validates and stores the SNMP address, protocol and community, plus an optional timeout. It
	 * returns true when the address, community or timeout differs from the stored value. The new
	 * values are assigned only after every mandatory property has passed, so a rejected set leaves
	 * the old configuration in place. The timeout is parsed before that assignment, so a
	 * non-numeric timeout throws NumberFormatException with the old address and community kept.
	 */
	private boolean setProperties(Properties nodeProperties) throws PluginIllegalArgumentException {
		String newAddress = null;
		String newProtocol = null;
		String newCommunityName = null;
		// Becomes true once any compared setting differs. On the first call the stored address and
		// community are null, so a valid set returns true.
		boolean ret = false;
		// Verify mandatory properties
		for (String prop : mandatoryProperties) {
			// Both this check and the null check below are needed, because getProperty returns
			// null for a key whose value is not a String; a key can be present yet unreadable.
			if (!nodeProperties.containsKey(prop)) {
				throw new PluginIllegalArgumentException(prop + " cann't be empty");
			}
			String tmpProp = nodeProperties.getProperty(prop);
			if (tmpProp == null || tmpProp.isEmpty()) {
				throw new PluginIllegalArgumentException(prop + " cann't be empty");
			}
			if (prop.equalsIgnoreCase(EntityProperty.SNMP_ADDRESS.toString())) {
				try {
					// getByName accepts a literal address or a host name, which it resolves. A
					// name that cannot be resolved throws and is reported as an invalid address.
					InetAddress host = InetAddress.getByName(tmpProp);
					if (host != null) {
						newAddress = tmpProp;
						if (!newAddress.equals(address))
							ret = true;
					} else {
						newAddress = null;
					}
				} catch (Exception e) {
					throw new PluginIllegalArgumentException("Invalid SNMP Address");
				}
			} else {
				// The protocol match ignores case, but the stored value is the constant itself, so
				// connect's comparison succeeds whatever case the caller used.
				if (tmpProp.equalsIgnoreCase(EmersonConfig.SnmpV1)) {
					newProtocol = EmersonConfig.SnmpV1;
					// The community string is demanded only in this branch, and since it is the
					// only accepted protocol, every accepted set carries one.
					if (nodeProperties.containsKey(EntityProperty.SNMP_COMMUNITY_STRING.toString())) {
						tmpProp = nodeProperties.getProperty(EntityProperty.SNMP_COMMUNITY_STRING.toString());
						if (tmpProp != null && tmpProp.length() != 0) {
							newCommunityName = tmpProp;
							if (!newCommunityName.equals(communityName))
								ret = true;
						} else {
							throw new PluginIllegalArgumentException("SNMP V1: community name is missing");
						}
					} else
						throw new PluginIllegalArgumentException("SNMP V1: community name is missing");
				} else {
					throw new PluginIllegalArgumentException("Snmp Protocol is invalid");
				}
			}
		}
		// The timeout is optional; when it is absent the previous value stays, starting at 2.
		if (nodeProperties.containsKey(EntityProperty.REQUESTED_TIMEOUT.toString())) {
			int newTimeout = Integer.parseInt(nodeProperties.getProperty(EntityProperty.REQUESTED_TIMEOUT.toString()));
			if (snmpTimeout != newTimeout) {
				snmpTimeout = newTimeout;
				ret = true;
			}
		}
		address = newAddress;
		protocol = newProtocol;
		communityName = newCommunityName;
		return ret;
	}

	/**
	 * Invalid properties throw from setProperties before the session is created, so a failed
	 * construction never creates an SnmpSession.
	 */
	protected EmersonPduNodeMgmt(Properties nodeProperties) throws PluginIllegalArgumentException {

		// Verify all the mandatory properties are available in the
		// nodeProperties And also store all the properties in the local
		// variable for future usage.
		setProperties(nodeProperties);

		// NOTE: Don't perform any node communication here. This function 
		// should only create the node object and populate the local store. 
		// All communication to node should be performed in connect() 
		// functionality.
		snmp = new SnmpSession();

		eventRegistered = false;

		// Set pdu phase. 0 = not inited
		phase = 0;
	}

	@Override
	public void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}

		try {
			// setProperties accepts no other protocol, so this branch runs for every constructed
			// node.
			if (protocol.equalsIgnoreCase(EmersonConfig.SnmpV1)) {
				snmp.setParam(address, communityName, snmpTimeout);
			}
			// The context carries the caller's handler and this node to ConnectCallback, which
			// receives the reply to the request below.
			CallbackContext context = new CallbackContext();
			context.callerCallback = nceh;
			context.node = this;

			snmp.start();

			// Model, phase count and outlet count are fetched together in one getNext request.
			snmp.getNext(new int[][] { EmersonConfig.modelOID, EmersonConfig.phaseNumberOID, EmersonConfig.outletNumberOID },
					new ConnectCallback(), context);
		} catch (Exception e) {
			// Any failure during setup or sending stops the session and is delivered to the
			// handler instead of thrown; only a null handler throws.
			snmp.stop();
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}
	
	@Override
	public void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		// Completion is reported synchronously with a true result and no error.
		snmp.stop();
		nceh.handleEvent(true, null);
	}

	@Override
	public void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}

		try {
			CallbackContext context = new CallbackContext();
			context.callerCallback = nceh;
			context.node = this;

			// Model, firmware version and two interface physical-address OIDs go out in one
			// getNext, and GetSysInfoCallback receives the reply.
			snmp.getNext(new int[][] { EmersonConfig.modelOID, EmersonConfig.firmwareVersionOID, EmersonConfig.IfPhysAddress,
					EmersonConfig.IfPhysAddress1 }, new GetSysInfoCallback(), context);
		} catch (Exception e) {
			// Unlike connect, a failure here leaves the session running.
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void getNodeSysInfoBottomHalf(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		// Nothing is fetched in a second stage; the handler is told at once that the call finished
		// with neither data nor error.
		nceh.handleEvent(null, null);
	}

	// Test event sending is not supported by this PDU; the handler receives
	// a PluginUnsupportedOperationException.
	@Override
	public void sendTestPlatformEvent(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void registerOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes)
			throws PluginIllegalArgumentException {
		if (nceh == null || eventTypes == null) {
			throw new PluginIllegalArgumentException();
		}
		// Verify all the eventTypes are supported before you enable them
		for (int i = 0; i < eventTypes.length; i++) {
			if (eventTypes[i] != EmersonConfig.lowLoadEvent && eventTypes[i] != EmersonConfig.highLoadEvent
					&& eventTypes[i] != EmersonConfig.overloadEvent) {
				throw new PluginIllegalArgumentException("Unsupported event type: " + eventTypes[i]);
			}
		}
		eventRegistered = true;
		nceh.handleEvent(null, null);
	}

	@Override
	public void deregisterOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes)
			throws PluginIllegalArgumentException {
		if (nceh == null || eventTypes == null) {
			throw new PluginIllegalArgumentException();
		}

		// Verify all the eventTypes are supported before you disable them
		for (int i = 0; i < eventTypes.length; i++) {
			if (eventTypes[i] != EmersonConfig.lowLoadEvent && eventTypes[i] != EmersonConfig.highLoadEvent
					&& eventTypes[i] != EmersonConfig.overloadEvent) {
				throw new PluginIllegalArgumentException("Unsupported event type" + eventTypes[i]);
			}
		}
		// The flag is cleared for all types even when only some of them are listed.
		eventRegistered = false;
		nceh.handleEvent(null, null);
	}

	@Override
	public void recycleNodeEventResource(NodeCommEventHandler nceh, String nodeEventResource) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException("callback handler is null");
		}
		// No per-event resource is kept, so the resource name is ignored and success is reported.
		nceh.handleEvent(null, null);
	}


	@Override
	public PlatformEventData parsePlatformEvent(byte[] rawEvent) throws PluginIllegalArgumentException {
		if (rawEvent == null) {
			throw new PluginIllegalArgumentException("rawEvent is null");
		}
		try {

			SnmpTrapParser parse = new SnmpTrapParser(rawEvent);
			int trap = parse.getGenericTrap();
			int specTrap = parse.getSpecificTrap();
			OID enterpriseID = parse.getEnterpriseID();
			// Only enterprise-specific traps with this enterprise ID and the event-added specific
			// code are handled; any other trap falls through to the final null.
			if (trap == EmersonConfig.enterpriseSpecific && enterpriseID.equals(EmersonConfig.enterpriseIDOID)
					&& specTrap == EmersonConfig.eventEntryAdded) {

				// eventID is the reading index. eventDescription is the event
				// type.For an example if you got the trap and a varBind list
				// with {1:22, 2:1.3.6.1.4.1.476.1.42.3.8.50.80.93,
				// 5:1.3.6.1.4.1.476.1.42.3.8.50.40.2.1.10.17} , then 22 is
				// eventID and 1.3.6.1.4.1.476.1.42.3.8.50.80.93 is
				// eventDescription,1.3.6.1.4.1.476.1.42.3.8.50.40.2.1.10.17 is
				// eventTableRowRef.
				int eventID = parse.getVariable(0).getVariable().toInt();
				// These casts throw ClassCastException when the bindings are not OIDs, and the
				// catch below turns that into null, as it does for every other exception.
				OID description = (OID) parse.getVariable(1).getVariable();
				OID tableRowRef = (OID) parse.getVariable(4).getVariable();
				if (description==null || tableRowRef==null)
					return null;

				// snmp get end with .15 can get the phase of pdu if event
				// description is overload or lowload.
				tableRowRef.set(14, 15);
				// The reply is read straight from the returned response rather than through a
				// callback, so the phase is known before the event is built.
				SnmpPayloadRespBase resp = snmp.syncGet(tableRowRef.toIntArray());

				// A non-zero error status from the PDU means no event is reported.
				if (resp.getErrorStatus() != 0) {
					return null;
				}
				// This local variable shadows the phase field and only labels the event text, for
				// example "PDU Phase:2".
				int phase = resp.getVariable(0).getVariable().toInt();

				// Notificationtrap sent from PDU
				if (description.equals(EmersonConfig.lowLoadOID)) {
					return new PlatformEventData(NodeCapabilityType.PDU_LOW_LOAD_EVENT, new Date(), SeverityLevel.CUSTOM,
							InetAddress.getByName(parse.getAgentAddr()), "PDU Phase:" + phase);
				} else if (description.equals(EmersonConfig.overloadOID)) {
					// The shared eventTypeOID is cloned because OID.append extends the OID in
					// place. For eventID 22 the request goes to the type OID followed by .22.
					resp = snmp.syncGet(((OID) EmersonConfig.eventTypeOID.clone()).append(eventID).toIntArray());
					if (resp.getErrorStatus() != 0) {
						return null;
					}
					// Any type other than 4 or 6 falls through to the final null.
					int eventType = resp.getVariable(0).getVariable().toInt();
					if (eventType == 4) // highload
					{
						return new PlatformEventData(NodeCapabilityType.PDU_HIGH_LOAD_EVENT, new Date(), SeverityLevel.CUSTOM,
								InetAddress.getByName(parse.getAgentAddr()), "PDU Phase:" + phase);
					} else if (eventType == 6) // overload
					{
						return new PlatformEventData(NodeCapabilityType.PDU_OVERLOAD_EVENT, new Date(), SeverityLevel.CUSTOM,
								InetAddress.getByName(parse.getAgentAddr()), "PDU Phase:" + phase);
					}
				}
			}
		} catch (Exception e) {
			// Every parse, cast, lookup or address failure yields null rather than an exception;
			// only a null rawEvent throws.
			return null;
		}
		return null;
	}

	@Override
	public boolean setNodeProperties(Properties nodeProperties)
			throws PluginIllegalArgumentException, PluginInitializationException {
		if (nodeProperties == null) {
			throw new PluginIllegalArgumentException();
		}
		// Returns true when the address, community or timeout changed; validation failures
		// propagate as exceptions.
		return setProperties(nodeProperties);
	}

	@Override
	public void getNodePowerMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getNodeThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	// API for real time dashboard
	@Override
	public void getNodeInstantaneousPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		// The context is built before the null check, but a null handler still throws before any
		// request is sent. GETPOWER is the only difference from the context getRealTimePduData
		// builds for the same callback class.
		CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;
		context.action = Operation.GETPOWER;
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		try {
			snmp.getNext(EmersonConfig.totalPowerOID, new GetInstantaneousDataCallback(), context);
		} catch (Exception e) {
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void getAvailablePowerSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}

		// One range, from 1 to 32767 (the largest signed 16-bit value), is offered, and the answer
		// is given synchronously.
		SamplingPeriod[] periods = new SamplingPeriod[1];
		periods[0] = new SamplingPeriod();
		periods[0].minVal = 1;
		periods[0].maxVal = 32767;
		nceh.handleEvent(periods, null);
		return;
	}

	@Override
	public void getAvailableThermalSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void setPowerSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void setThermalSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getNodePowerOnOffState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getNodeSelState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void removePowerSamplingPeriod(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void removeThermalSamplingPeriod(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	/**
	 * Shared by every unsupported interface method: a null handler throws; otherwise the handler
	 * gets a null result and a PluginUnsupportedOperationException synchronously.
	 */
	private void unSupportFunction(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		nceh.handleEvent(null, new PluginUnsupportedOperationException());
		return;
	}

	/*
	 * The SNMP Engine ID of the node is not provided.
	 */
	@Override
	public byte[] getNodeSNMPEngineID() {
		return null;
	}

	@Override
	// If you add any capability to this object make sure you add corresponding
	// event in registerOnEvents()
	public void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		// Power, the three load events and real-time monitoring are always listed, and those three
		// events are the ones registerOnEvents accepts.
		NodeCapabilities emersonPduNodeCapabilities = new NodeCapabilities();
		emersonPduNodeCapabilities.addCapability(EmersonConfig.power);
		emersonPduNodeCapabilities.addCapability(EmersonConfig.lowLoadEvent);
		emersonPduNodeCapabilities.addCapability(EmersonConfig.highLoadEvent);
		emersonPduNodeCapabilities.addCapability(EmersonConfig.overloadEvent);
		emersonPduNodeCapabilities.addCapability(EmersonConfig.realTimeMonitoring);
		
		if (outletSupported) {
			emersonPduNodeCapabilities.addCapability(EmersonConfig.outletstatecontrol);
			emersonPduNodeCapabilities.addCapability(EmersonConfig.outletstatemonitoring);
		}
		nceh.handleEvent(emersonPduNodeCapabilities, null);
	}

	@Override
	public void getNodePowerMeasurementInCorrectionTime(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void setNodePowerOnOffState(NodeCommEventHandler nceh, SystemOnStatusData systemStatus, boolean isGraceful)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getRealTimePduData(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException, PluginInitializationException {

		CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;
		// GETDATA marks this request for GetInstantaneousDataCallback. As in the other request
		// methods, the null check comes after the context is built but still throws before
		// anything is sent.
		context.action = Operation.GETDATA;

		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		// phase is 0 from construction until it is set, for example by snmpInit. In that state the
		// handler gets a PluginInitializationException and no request is made.
		if (phase == 0) {
			nceh.handleEvent(null, new PluginInitializationException("node is on disconnect mode. please connect first"));
			return;
		}
		// outlets, a current and a voltage OID per phase, and the total power OID
		int totalLength = outletNumber + ((phase == 3) ? 7 : 3);
		int[][] powerInfoOid = new int[totalLength][];
		int index = 0;
		int length = EmersonConfig.outletStateFirst.length;
		for (int i = 0; i < outletNumber; i++) {
			// Each entry is a clone, so raising its last element never alters the shared constant.
			powerInfoOid[index] = EmersonConfig.outletStateFirst.clone();
			// Each outlet OID differs from the first only in its last sub-identifier. With
			// outletStateFirst ending in .0, outlet i gets .0+i, so getNext returns outlets .1 to .4.
			powerInfoOid[index][length - 1] += i;
			index++;
		}

		// Any phase value other than 3 is treated as one line, matching the sizing above.
		int phaseCount = (phase == 3) ? 3 : 1;
		int currentLength = EmersonConfig.currentFirst.length;
		int voltageLength = EmersonConfig.voltageFirst.length;
		for (int i = 0; i < phaseCount; i++) {
			powerInfoOid[index] = EmersonConfig.currentFirst.clone();
			// As for the outlets, phase i's current and voltage OIDs are the first line's instance
			// less one with their last element raised by i, so getNext returns line i + 1. They are
			// written in pairs: current, then voltage, for each phase.
			powerInfoOid[index][currentLength - 1] += i;
			index++;
			powerInfoOid[index] = EmersonConfig.voltageFirst.clone();
			powerInfoOid[index][voltageLength - 1] += i;
			index++;
		}

		// The loops fill exactly outletNumber + 2 * phaseCount = totalLength - 1 entries, so the
		// last slot is left for the total power OID.
		powerInfoOid[totalLength - 1] = EmersonConfig.totalPowerOID;

		try {
			snmp.getNext(powerInfoOid, new GetInstantaneousDataCallback(), context);
		} catch (Exception e) {
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void getOutletNumber(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException, PluginInitializationException {
		CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;
		context.action = Operation.GETOUTLETNUMBER;
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		try {
			// Only the outlet count OID is requested, and GetOutletCallback receives the reply
			// with action GETOUTLETNUMBER.
			snmp.getNext(EmersonConfig.outletNumberOID, new GetOutletCallback(), context);
		} catch (Exception e) {
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void getOutletState(int outletNumber, NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException, PluginInitializationException {
		CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;
		context.action = Operation.GETOUTLETSTATE;
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		// The parameter outletNumber shadows the field, so the request covers the count the caller
		// passes, not the stored one.
		int length = EmersonConfig.outletStateFirst.length;
		int[][] outlet = new int[outletNumber][length];
		// Entry 0 is the shared constant itself and the others are clones of it with i added to
		// their last element. For a count of 3, the last elements are raised by 0, 1 and 2.
		outlet[0] = EmersonConfig.outletStateFirst;
		for (int i = 1; i < outletNumber; i++) {
			outlet[i] = outlet[0].clone();
			outlet[i][length - 1] += i;
		}
		try {
			snmp.getNext(outlet, new GetOutletCallback(), context);
		} catch (Exception e) {
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void setOutletState(int port, String state, NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException, PluginInitializationException {
		CallbackContext context = new CallbackContext();
		context.node = this;
		context.callerCallback = nceh;
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		// Ports are 1-based and bounded by the stored outlet count. An out-of-range port is
		// reported through the handler rather than thrown.
		if (port > outletNumber || port < 1) {
			nceh.handleEvent(null, new PluginIllegalArgumentException("Port is out of range!"));
			return;
		}

		// The port number is appended as the final sub-identifier of this fixed OID prefix.
		String oid = "1.3.6.1.4.1.476.1.42.3.8.50.20.1.100.1.1." + port;
		int control = 0;
		// The match is case-sensitive: only exactly "on" sends 1, and any other string, such as
		// "On" or "off", sends 0.
		if (state.equals("on")) {
			control = 1;
		} else {
			control = 0;
		}
		try {
			// The value goes out as an SNMP Integer32 in one set request, and
			// SetOutletStateCallback receives the reply.
			VariableBinding vb = new VariableBinding(new OID(oid), new Integer32(control));
			snmp.set(vb, new SetOutletStateCallback(), context);
		} catch (Exception e) {
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	// clear the nodeevent HTTP/SOAP/SNMP destination address
	@Override
	public void clearNodeEventsDestinationAddress(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	// Insert a new destination address to subscribe node event. 
	@Override
	public void setNodeEventsDestinationAddress(NodeCommEventHandler nceh, InetAddress address)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}
	
	/**
	 * An alternative to connect(): it configures and starts the session with the given address and
	 * community instead of the stored ones. It sets phase to 1, so getRealTimePduData no longer
	 * reports the node as disconnected. No request is sent and no handler is told.
	 */
	public void snmpInit(String ipAddress, String communityName) throws IOException {
		snmp.setParam(ipAddress.toString(), communityName, snmpTimeout);
		snmp.start();
		phase = 1;
	}

	// This function would verify if the node is configured to send trap to 
	// the destination address. It is used by validating the node properties. 
	// parameters: 
	// nceh: This is the callback object provided by NodeManager if a plugin 
	// requires NodeManager to execute the actual SNMP node communication this 
	// callback will be used to provide the results 
	// localAddress: This is the network address provided by user which must be verified.
	@Override
	public void verifyEventRoute(NodeCommEventHandler nceh, InetAddress localAddress) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void setNodeLocationInfo(NodeCommEventHandler nceh, LocationInfo info) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getNodePowerMeasurementEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh, int samplingPeriod, StatisticsDomainId domainId)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void removePowerSamplingPeriodEx(NodeCommEventHandler nceh, StatisticsDomainId domainId)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getStaticCUPSData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getNodeOutletThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getNodeAirflowMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void getLoadfactors(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void setLoadfactors(NodeCommEventHandler nceh, Loadfactors loadfactors) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public int getOutletPower(int outletIndex) throws PluginIllegalArgumentException, PluginInitializationException {
		// Answers synchronously with -1 and sends no request.
		return -1;
	}

	@Override
	public void getNodeSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getPSUPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
		return;
	}

	@Override
	public void executeNodePowerControl(NodeCommEventHandler nceh, PowerControlOption option)
			throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public boolean isSlave() {
		return false;
	}
	
	@Override
	public void getNodeTempHealthSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}
	
	@Override
	public void getFanFailureMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}

	@Override
	public void getHealthData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}
	
	@Override
	public void snmpWalk(NodeCommEventHandler nceh, String oid) throws PluginIllegalArgumentException {
		// The walk starts at the caller's OID string and the session hands its results straight to
		// nceh. A failure is logged and also reported to nceh.
		OID startOid = new OID(oid);
		VariableBinding vb = new VariableBinding();
		vb.setOid(startOid);
		try {
			snmp.walk(vb, nceh);
		} catch (Exception e) {
			PluginLogger.error("Fail to snmp walk with " + e.toString());
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	@Override
	public void getPDUhumidity(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		unSupportFunction(nceh);
	}
}
