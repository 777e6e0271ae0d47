/*
 * Actions carried in a CallbackContext that pick how a callback parses its reply.
 */
package bellevia;

public enum Operation {
	GETPOWER,
	GETDATA,
	GETOUTLETNUMBER,
	GETOUTLETSTATE
}
