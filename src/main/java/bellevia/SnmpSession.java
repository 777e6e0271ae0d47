package bellevia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.io.IOException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpV1Impl;
import ni.snmplib.SnmpV1PayloadReq;

import org.snmp4j.smi.VariableBinding;

/**
 * Wraps one SNMPv1 channel to a PDU. Requests are refused unless start() has been called.
 */
public class SnmpSession
{
	public void stop()
	{
		state=false;
	}
	public void start()
	{
		state=true;
	}
	private boolean state=false;
	
	private SnmpV1Impl v1;
	protected int version;
	
	public SnmpSession() {
	}
	
	/**
	 * set SNMP parameters for PDU device connection.
	 * 
	 * @param ipAddress
	 *            IP address of PDU device
	 * @param communityString
	 *            PDU device community string
	 * @param snmpTimeout
	 *            SNMP time out value of request
	 * @throws IOException
	 *             exception will be thrown if failing to create SNMP channel
	 */
	public void setParam(String ipAddress, String communityString,int snmpTimeout) throws IOException{
		// Each call replaces the channel. Only SNMPv1 is used.
		version = 1;
		v1 = new SnmpV1Impl();
		v1.setTimeout(snmpTimeout);
		v1.setAddress(ipAddress);
		v1.setCommunity(communityString);
	
	}
	
	/**
	 * execute SNMP getNext() request on a specific OID with listener of the
	 * request.
	 * 
	 * @param OID
	 *            the target OID of getNext() request
	 * @param listener
	 *            a listener of the asynchronous operation
	 * @param context
	 *            context of the asynchronous operation
	 * @throws PluginInitializationException
	 *             exception will be thrown if the node is in disconnect mode
	 * @throws IOException
	 *             exception will be thrown if connection session is broken
	 */
	public void getNext(int[] OID, 
			SnmpGetResponseListener listener,
			CallbackContext context) throws PluginInitializationException, IOException {
		// Checked before any request so that a stopped session fails fast. setParam must also have
		// run first, or v1 is null.
		if(!state) throw new PluginInitializationException("node is on disconnect mode, please connect first");
		
		SnmpV1PayloadReq req =new SnmpV1PayloadReq();
		req.addVar(OID);
		v1.asynGetNext(req, listener, context);	
	}
	
	
	/**
	 * Sends all the OIDs in one getNext request, so a single reply carries all the variables.
	 */
	public void getNext(int[][] OID, 
			SnmpGetResponseListener listener,
			CallbackContext context) throws PluginInitializationException, IOException {
		if(!state) throw new PluginInitializationException("node is on disconnect mode, please connect first");
		
		SnmpV1PayloadReq req =new SnmpV1PayloadReq();
		for (int i=0;i<OID.length;i++)
			req.addVar(OID[i]);
		v1.asynGetNext(req, listener, context);	
	}
	
	
	/**
	 * execute SNMP setting request on specific OID and value pair
	 * 
	 * @param vb
	 *            the combination of target OID and value
	 * @param listener
	 *            a listener of the asynchronous operation
	 * @param context
	 *            context of the asynchronous operation
	 * @throws PluginInitializationException
	 *             exception will be thrown if the node is in disconnect mode
	 * @throws IOException
	 *             exception will be thrown if connection session is broken
	 */
	public void set(VariableBinding vb,
			SnmpGetResponseListener listener,
			CallbackContext context) throws PluginInitializationException, IOException {
		
		if(!state) throw new PluginInitializationException("node is on disconnect mode, please connect first");
			
		SnmpV1PayloadReq req =new SnmpV1PayloadReq();
		req.addVar(vb);
		v1.asynSet(req, listener, context);
	}
	
	
	/**
	 * execute a synchronous SNMP get request on specific OID with single
	 * response.
	 * 
	 * @param OID
	 *            the target OID of get request
	 * @return SNMP response
	 * @throws PluginInitializationException
	 *             exception will be thrown if the node is in disconnect mode
	 * @throws IOException
	 *             exception will be thrown if connection session is broken
	 * @throws SnmpCommunicationException
	 *             exception will be thrown if SNMP communication fails
	 */
	public SnmpPayloadRespBase syncGet(int[] OID) 
			throws PluginInitializationException, IOException, SnmpCommunicationException {
		if(!state) throw new PluginInitializationException("node is on disconnect mode, please connect first");
		SnmpV1PayloadReq req =new SnmpV1PayloadReq();
		req.addVar(OID);
		return v1.get(req);		
	}
	
	/**
	 * walk the subtree below the OID of vb and pass the result to nceh.
	 */
	public void walk(VariableBinding vb, NodeCommEventHandler nceh) throws PluginInitializationException, IOException {
		// Unlike the other requests, this does not check the started state, and the walk runs
		// synchronously before the handler is called.
		SnmpV1PayloadReq req =new SnmpV1PayloadReq();
		req.addVar(vb);
		nceh.handleEvent(v1.walk(req, vb.getOid()), null);	
	}
	
	
}
