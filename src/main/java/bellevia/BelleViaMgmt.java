package bellevia;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

import ni.snmplib.SnmpBaseImpl;

public class BelleViaMgmt implements PluginMgmt {
	private static final BelleViaMgmt instance = new BelleViaMgmt();
	/**
	 * Guards init and fina so that SnmpBaseImpl is started or shut down at most once per matching
	 * call. The flag is not synchronized.
	 */
	static boolean SnmpInitialized = false;
	
	private BelleViaMgmt() {
	}
	
	/**
	 * init SNMP service
	 * @throws Exception exception will be thrown if failing to initialize SNMP service
	 */
	public static void init() throws Exception {		
		if(!SnmpInitialized) {
			try {
				SnmpBaseImpl.init();
				// Set only after init succeeds, so a failed init can be retried on the next start.
				SnmpInitialized = true;
			} catch (Exception e){
				PluginLogger.error("faile to initialize SNMP :"+e.getMessage());
				// Rethrown so the bundle start fails instead of registering a plugin with no SNMP.
				throw e;
			}
		}
	}
	
	/**
	 * finalize SNMP service
	 * @throws Exception exception will be thrown if failing to finalize SNMP service
	 */
	public static void fina() throws Exception {
		if(SnmpInitialized) {
			SnmpBaseImpl.fina();
			SnmpInitialized = false;
		}
	}
	
	public static BelleViaMgmt getInstance() {
		return instance;
	}
	

	@Override
	/**
	 * get supported property list of PDU device
	 */
	public PropertyEx[] getPluginProperties() {
		// Returns the shared configuration array itself, so callers see any change made to it.
		return EmersonConfig.pduProperties;
	}

	@Override
	/**
	 * get capabilities of this PDU plugin.
	 */
	public NodeCapabilities getPluginCapabilities() {
		return EmersonConfig.pduCapabilities;
	}

	@Override
	/**
	 * get an Emerson PDU plugin instance of NodeManager
	 */
	public NodeMgmt getNodeMgmtInstance(Properties nodeProperties)
			throws PluginIllegalArgumentException, PluginInitializationException {
		// Each call builds a new node manager. Nothing is cached per node.
		return new EmersonPduNodeMgmt(nodeProperties);
	}

	@Override
	/**
	 * Not Supported
	 */
	public ServerMgmt getServerMgmtInstance(Properties serverProperties)
			throws PluginIllegalArgumentException, PluginInitializationException {
		// This plugin manages only PDU nodes, so callers must expect null here.
		return null;
	}
}
