/*
 * Static factories for error and user responses; the arguments go straight to the IpcProtocol
 * constructors.
 */
package com.norsavia.remoting.protocol;

import com.norsavia.remoting.IParamsWriter;

public class ResponseBuilder {

	/**
	 * requestType fills the header's object id field.
	 */
	public static IpcProtocol.ErrorResponse createErrorResponse(int requestId, int errorCode, int requestType, boolean bothWays) {
		return new IpcProtocol.ErrorResponse(requestId, errorCode, requestType, bothWays);
	}

	public static IpcProtocol.UserResponse createUserResponse(int requestId,IParamsWriter writer) {
		return new IpcProtocol.UserResponse(requestId, writer);
	}

}
