/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.core;

public class PluginLogger {
	public static void error(String message) {
		System.err.println("ERROR " + message);
	}
}
