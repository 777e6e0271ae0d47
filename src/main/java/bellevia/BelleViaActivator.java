/*
 * Initializes the SNMP layer through BelleViaMgmt.init before registering its singleton as a
 * PluginMgmt service, and finalizes SNMP before unregistering on stop.
 */
package bellevia;

import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class BelleViaActivator implements BundleActivator {

	private ServiceRegistration reg;
	@Override
	public void start(BundleContext context) throws Exception {
		// If SNMP initialization throws, start fails before any service is registered.
		BelleViaMgmt.init();
		 reg = context.registerService(PluginMgmt.class.getName(), BelleViaMgmt.getInstance(), null);	
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		BelleViaMgmt.fina();
		reg.unregister();
	}

}
