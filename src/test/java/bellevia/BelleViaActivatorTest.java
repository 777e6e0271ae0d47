/*
 * Checks that BelleViaActivator, started and stopped by hand with the context of an embedded OSGi
 * framework, registers the BelleViaMgmt singleton as the PluginMgmt service and sets
 * SnmpInitialized, and that stopping it undoes both.
 */
package bellevia;

import static org.junit.jupiter.api.Assertions.*;

import com.intel.dcm.intf.plugin.PluginMgmt;

import java.util.Map;
import java.util.ServiceLoader;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

class BelleViaActivatorTest {

	@Test
	void registersThePluginWhileStarted() throws Exception {
		// The clean-on-first-init setting empties target/felix-test-cache when the framework first
		// starts, so bundles cached by earlier runs are not reinstalled.
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, "target/felix-test-cache",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		try {
			BundleContext context = framework.getBundleContext();
			BelleViaActivator activator = new BelleViaActivator();
			// The activator gets the system bundle's context directly, with no bundle installed,
			// so the service is registered under the system bundle.
			activator.start(context);
			assertTrue(BelleViaMgmt.SnmpInitialized);
			assertSame(BelleViaMgmt.getInstance(), context.getService(context.getServiceReference(PluginMgmt.class.getName())));
			activator.stop(context);
			assertFalse(BelleViaMgmt.SnmpInitialized);
			assertNull(context.getServiceReference(PluginMgmt.class.getName()));
		} finally {
			// Runs even when an assertion fails; waitForStop blocks for at most 10000 ms.
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
