/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

public enum EntityProperty {
	SNMP_ADDRESS, SNMP_PROTOCOL, SNMP_COMMUNITY_STRING, REQUESTED_TIMEOUT, NODE_IDRAC_TYPE, BLADE_FORM_FACTOR, ASSET_TAG, MGMT_CONSOLE_URL, IDRAC_TAG, FIRMWARE_VERSION, MGMT_PROCESSOR_TYPE, BMC_GUID
}
