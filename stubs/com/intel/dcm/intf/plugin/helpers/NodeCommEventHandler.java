/* Stand-in for the host program's plug-in API, which cannot be had: only what the plug-in calls. */
package com.intel.dcm.intf.plugin.helpers;

/**
 * The caller's callback: each request ends with one call, carrying the result or the error.
 */
public interface NodeCommEventHandler {
	void handleEvent(Object data, Exception e);
}
