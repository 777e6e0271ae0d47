/* Stand-in for the SNMP library that the plug-in calls, which is not served: it hands all SNMP work on to SNMP4J. */
package ni.snmplib;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import ni.snmplib.SnmpCommunicationException.SnmpCommunicationExceptionReason;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;

/**
 * An SNMP v1 channel to one agent at UDP port 161, sending through the session of SnmpBaseImpl.
 */
public class SnmpV1Impl {
	private final CommunityTarget<UdpAddress> target = new CommunityTarget<>();

	public SnmpV1Impl() {
		target.setVersion(SnmpConstants.version1);
		target.setRetries(0);
	}

	public void setTimeout(int seconds) {
		target.setTimeout(seconds * 1000L);
	}

	public void setAddress(String ip) throws IOException {
		target.setAddress(new UdpAddress(InetAddress.getByName(ip), 161));
	}

	public void setCommunity(String community) {
		target.setCommunity(new OctetString(community));
	}

	public void asynGetNext(SnmpV1PayloadReq req, SnmpGetResponseListener listener, Object userObj) throws IOException {
		send(PDU.GETNEXT, req, listener, userObj);
	}

	public void asynSet(SnmpV1PayloadReq req, SnmpGetResponseListener listener, Object userObj) throws IOException {
		send(PDU.SET, req, listener, userObj);
	}

	public SnmpPayloadRespBase get(SnmpV1PayloadReq req) throws IOException {
		return new SnmpPayloadRespBase(sync(PDU.GET, req.bindings));
	}

	/**
	 * GETNEXT from oid on, for as long as the replies stay in its subtree.
	 */
	public List<VariableBinding> walk(SnmpV1PayloadReq req, OID oid) throws IOException {
		List<VariableBinding> result = new ArrayList<>();
		OID next = oid;
		while (true) {
			PDU resp = sync(PDU.GETNEXT, List.of(new VariableBinding(next)));
			if (resp.getErrorStatus() != 0 || !resp.get(0).getOid().startsWith(oid))
				return result;
			result.add(resp.get(0));
			next = resp.get(0).getOid();
		}
	}

	private void send(int type, SnmpV1PayloadReq req, SnmpGetResponseListener listener, Object userObj) throws IOException {
		SnmpBaseImpl.session.send(pdu(type, req.bindings), target, userObj, new ResponseListener() {
			@Override
			public <A extends Address> void onResponse(ResponseEvent<A> event) {
				((Snmp) event.getSource()).cancel(event.getRequest(), this);
				SnmpTransmitCtx ctx = new SnmpTransmitCtx();
				ctx.userObj = event.getUserObject();
				ctx.error = failure(event);
				listener.onResponse(ctx.error == null ? new SnmpPayloadRespBase(event.getResponse()) : null, ctx);
			}
		});
	}

	private PDU sync(int type, List<VariableBinding> bindings) throws IOException {
		ResponseEvent<UdpAddress> event = SnmpBaseImpl.session.send(pdu(type, bindings), target);
		SnmpCommunicationException error = failure(event);
		if (error != null)
			throw error;
		return event.getResponse();
	}

	private static PDU pdu(int type, List<VariableBinding> bindings) {
		PDU pdu = new PDUv1();
		pdu.setType(type);
		pdu.addAll(bindings);
		return pdu;
	}

	private SnmpCommunicationException failure(ResponseEvent<?> event) {
		if (event.getError() != null)
			return new SnmpCommunicationException(SnmpCommunicationExceptionReason.REQUEST_FAILED, event.getError().toString());
		if (event.getResponse() == null)
			return new SnmpCommunicationException(SnmpCommunicationExceptionReason.TIME_OUT, "no reply from " + target.getAddress());
		return null;
	}
}
