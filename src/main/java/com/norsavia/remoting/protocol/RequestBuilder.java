/*
 * Static helper that wraps a name and request id into an instance-creation request.
 */
package com.norsavia.remoting.protocol;

public class RequestBuilder {

	public static IpcProtocol.InstanceCreateRequest buildCreateRequest(String name, int requestId) {
		IpcProtocol.InstanceCreateRequest ret_val = new IpcProtocol.InstanceCreateRequest(requestId, name);
		return ret_val;
	}

}
