/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

public class PropertyEx {
	public String name;
	public Option[] options;

	public PropertyEx(String name, Option[] options) {
		this.name = name;
		this.options = options;
	}
}
