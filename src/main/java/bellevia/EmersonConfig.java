package bellevia;

import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import org.snmp4j.smi.OID;

/**
 * Contains configuration data for emerpdu plugin
 * 
 */
public class EmersonConfig {

	// UpsOutputLevel Group
	public static final int modelOID[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 20, 1, 20 };
	/**
	 * The model, firmware, total power and phase OIDs share the prefix ending in 30, 20, 1; only
	 * the last arc differs.
	 */
	public static final int firmwareVersionOID[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 20, 1, 60 };
	/**
	 * Voltage and current come from a different table, ending in 30, 40, 1, than the unit-level
	 * values.
	 */
	public static final int voltageOID[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 40, 1, 60 };
	public static final int currentOID[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 40, 1, 22 };
	// The voltage and current columns extended with 1, 1, 0, the instance just before the first line's.
	public static final int voltageFirst[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 40, 1, 60, 1, 1, 0 };
	public static final int currentFirst[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 40, 1, 22, 1, 1, 0 };
	public static final int totalPowerOID[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 20, 1, 65 };
	public static final int phaseNumberOID[] = { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 8, 30, 20, 1, 25 };
	//set as string - for MAC Address
	public static final int IfPhysAddress[] = { 1, 3, 6, 1, 2, 1, 2, 2, 1, 6};
	/**
	 * These fix interface indexes 1 and 2 on the base physical-address column above.
	 */
	public static final int IfPhysAddress1[] = { 1, 3, 6, 1, 2, 1, 2, 2, 1, 6, 1 };
	public static final int IfPhysAddress2[] = { 1, 3, 6, 1, 2, 1, 2, 2, 1, 6, 2 };
	// internal OID
	// Default is  .1.3.6.1.4.1.476.1.42.3.8.50.20.1.100.1. (ch + 1).
	public static final int outletNumberOID[] = { 1, 3, 6, 1, 4, 1,	476, 1, 42, 3, 8, 50, 19 };
	/**
	 * This is outletState extended with 1, 1, 0, the instance just before the first outlet's under
	 * the default layout given above.
	 */
	public static final int outletStateFirst[] = { 1, 3, 6, 1, 4, 1, 476,
			1, 42, 3, 8, 50, 20, 1, 100, 1, 1, 0 };
	/**
	 * The bare column prefix; per-outlet OIDs are built by appending indexes, so it must stay
	 * without a trailing index.
	 */
	public static final int outletState[] = { 1, 3, 6, 1, 4, 1, 476, 1,
			42, 3, 8, 50, 20, 1, 100 };

	// Alarm events

	// binding entry
	public static final OID enterpriseIDOID = new OID(new int[] { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 3 });

	/* Custom Emerson OIDs for processing */
	public static final OID overloadOID = new OID(new int[] { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 2, 1, 53 });
	/**
	 * Trap payload OIDs are kept as OID objects because incoming bindings are compared against
	 * them directly.
	 */
	public static final OID lowLoadOID = new OID(new int[] { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 2, 1, 182 });
	public static final OID eventTypeOID = new OID(new int[] { 1, 3, 6, 1, 4, 1, 476, 1, 42, 3, 2, 3, 1, 10 });

	// Values Scales
	// Device return total power in tenth precision Watt, so divider will be 1
	// also all energy values have units 1 W/h
	public static final int powerUnitDivisor = 1;

	// Value for S-series PDU in Amper. Need to find GKU models
	public static final int loadUnitDivisor = 100;

	// V. Change divisor for most PDUs. It is deamons version 
	public static final int voltageUnitDivisor = 1;

	// Constants for PduV3Security
	//Authorization algorithm constant. 1 is MD5, 2 is SHA
	public static byte AuthAlg = 1;
	//Privacy algorithm constant. 1 is DES, 2 is AES
	public static byte PrivAlg = 1;
	//Enable SNMP v1 or v3 (Trap). Enable SNMPv1 to receive traps
	public static String SnmpV1 = "V1";
	
	/**
	 * The event capability types are named here so that the capability set below can refer to
	 * them.
	 */
	public static NodeCapabilityType lowLoadEvent = NodeCapabilityType.PDU_LOW_LOAD_EVENT;
	public static NodeCapabilityType highLoadEvent = NodeCapabilityType.PDU_HIGH_LOAD_EVENT;
	public static NodeCapabilityType overloadEvent = NodeCapabilityType.PDU_OVERLOAD_EVENT;

	public static NodeCapabilityType power = NodeCapabilityType.INSTANT_POWER;

	/**
	 * The outlet and real-time capabilities are declared but are not added to pduCapabilities.
	 */
	public static NodeCapabilityType outletstatemonitoring = NodeCapabilityType.OUTLET_STATE_MONITORING;
	public static NodeCapabilityType outletstatecontrol = NodeCapabilityType.OUTLET_STATE_CONTROL;
	public static NodeCapabilityType realTimeMonitoring = NodeCapabilityType.REAL_TIME_MONITORING;

	/**
	 * Filled once in the static block below when the class loads; later addCapability calls change
	 * the shared instance.
	 */
	public static NodeCapabilities pduCapabilities = new NodeCapabilities();
	static {
		pduCapabilities.addCapability(power);
		pduCapabilities.addCapability(lowLoadEvent);
		pduCapabilities.addCapability(highLoadEvent);
		pduCapabilities.addCapability(overloadEvent);
	}

	/**
	 * Property schema for the node. SNMP_ADDRESS and SNMP_PROTOCOL are mandatory, and the protocol
	 * selection offers only V1.
	 */
	public static PropertyEx[] pduProperties = new PropertyEx[] {
		new PropertyEx("SNMP_COMMUNITY_STRING",	new Option[] {}),
		new PropertyEx("SNMP_ADDRESS", new Option[] { new Option(OptionType.MANDATORY, "True")}),
		new PropertyEx("SNMP_PROTOCOL", new Option[] {new Option(OptionType.MANDATORY, "True"),
							new Option(OptionType.SELECTION, "V1")}),
		new PropertyEx(	"PLATFORM_ID", new Option[] {new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"), new Option(OptionType.UNIQUE, "True")}),
		new PropertyEx("DEVICE_TYPE", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY"), new Option(OptionType.DEFAULT, "PDU")}),
		new PropertyEx("DEVICE_MODEL", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY"), new Option(OptionType.DEFAULT, "Unknown")}), 
		new PropertyEx("REQUESTED_TIMEOUT", new Option[] {new Option(OptionType.ACCESS_MODE, "READ_WRITE"), new Option(OptionType.DEFAULT, "2")}),		
		new PropertyEx(EntityProperty.NODE_IDRAC_TYPE.toString(), new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),

		new PropertyEx(EntityProperty.BLADE_FORM_FACTOR.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.ASSET_TAG.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.MGMT_CONSOLE_URL.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.IDRAC_TAG.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.FIRMWARE_VERSION.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.MGMT_PROCESSOR_TYPE.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
		new PropertyEx(EntityProperty.BMC_GUID.toString(), new Option[] {new Option(OptionType.ACCESS_MODE, "READ_ONLY")}) };

	/**
	 * Generic trap type 6 means an enterprise-specific trap under SNMPv1.
	 */
	public static int enterpriseSpecific = 6;

	/**
	 * Compared against the value of eventTypeOID in incoming traps.
	 */
	public static int eventEntryAdded = 1;
}
