/*
 * Defines the IPC message header and the request and response kinds built on it. Each Request
 * creates a MessageHeader in its constructor. Its serialize sets the header size for its body and
 * returns the header fields followed by the body items. MessageHeader can also be written as 24
 * little-endian bytes, the layout that ResponseReader reads back and LocalSocketConnection frames
 * on.
 */
package com.norsavia.remoting.protocol;

import com.norsavia.remoting.IParamsWriter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Class to hold ipc protocol definitions and low level utils
 */
public interface IpcProtocol {


	/**
	 * Interface for all request object
	 */
	abstract class Request {
		public Request(int requestId, int messageType, int objectId, boolean requestType) {
			mHeader = new MessageHeader(requestId,messageType,objectId, requestType);
		}
		/**
		 * message header
		 */
		protected MessageHeader mHeader;
		/**
		 * @return request id
		 */
		public int getRequestId() { return mHeader.mRequestId; }
		/**
		 * Converts request to sequence of objects
		 * contains header and body
		 */
		public abstract Object[] serialize();
	}

	class UserMessageRequest extends Request {
		public UserMessageRequest(int requestId, Object[] data, int objectId, boolean local) {
			super(requestId,IpcProtocol.MSG_REQUEST, objectId, local);
			mData = data;
		}

		private Object[] mData;

		public Object[] serialize() {
			// The size stays zero and the result has two elements: the header field list, and the
			// data array as one nested element.
			mHeader.setSize(0);
			return new Object[] {mHeader.export(),mData};
		}

	}

	class ErrorResponse extends Request {
		public ErrorResponse(int requestId, int errorCode, int objectId, boolean local) {
			super(requestId, IpcProtocol.MSG_ERROR, objectId, local);
			mErrorCode = errorCode;
		}
		private int mErrorCode;

		public Object[] serialize() {
			// Four bytes for the single int error code appended after the header fields.
			mHeader.setSize(4);
			ArrayList<Object> ret = mHeader.export();
			ret.add(Integer.valueOf(mErrorCode));
			return ret.toArray();
		}
	}

	class InstanceCreateRequest extends Request {
		public InstanceCreateRequest(final int requestId, String name) {
			super(requestId, IpcProtocol.MSG_CREATE_INSTANCE,0,false);
			mName = new String(name);
		}

		private String mName;

		public Object[] serialize() {
			try {
				// Twelve bytes plus the UTF-8 length of the name, so "abc" gives 15. An encoding
				// failure is printed and leaves the size unchanged.
				mHeader.setSize(4 + 4 + 4 + mName.getBytes("UTF-8").length);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ArrayList<Object> ret = mHeader.export();
			ret.add(Integer.valueOf(0));
			ret.add(mName);
			return ret.toArray();
		}
	}

	/**
	 * Class to hold message header
	 */
	class MessageHeader {
		public MessageHeader() {}
		public MessageHeader(int requestId, int messageType,int objectId, boolean requestType) {
			mVersion = IpcProtocol.PROTOCOL_VERSION;
			mRequestId = requestId;
			mType = messageType;
			mObjectId = objectId;
			mLocal = requestType;
		}
		public  int mVersion;
		public  int mType;
		public  int mObjectId;
		public boolean mLocal;
		public  int mRequestId;
		public  int mSize;

		private static final int HEADER_ITEMS_COUNT = 6;
		/**
		 * Field order here must match exportToByteArray and ResponseReader.readHeader, since both
		 * sides read the header by position.
		 */
		public ArrayList<Object> export() {
			ArrayList<Object> _ret = new ArrayList<Object>(HEADER_ITEMS_COUNT);
			_ret.add(Integer.valueOf(mVersion));
			_ret.add(Integer.valueOf(mType));
			_ret.add(Integer.valueOf(mObjectId));
			_ret.add(Integer.valueOf(mLocal? 1:0));
			_ret.add(Integer.valueOf(mRequestId));
			_ret.add(Integer.valueOf(mSize));
			return _ret;
		}

		/**
		 * Six ints of four bytes fill exactly HEADER_SIZE bytes in little-endian order, matching
		 * how recv decodes them.
		 */
		public byte[] exportToByteArray () {
			byte [] buffer = new byte[IpcProtocol.HEADER_SIZE];
			ByteBuffer bb = ByteBuffer.wrap(buffer);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.putInt(mVersion);
			bb.putInt(mType);
			bb.putInt(mObjectId);
			bb.putInt(mLocal?1:0);
			bb.putInt(mRequestId);
			bb.putInt(mSize);
			return bb.array();
		}
		public void setSize(int i) {
			mSize = i;
		}

	}

	class UserResponse extends Request {


		public UserResponse(int requestId, IParamsWriter writer) {
			// Type MSG_RESULT with the local flag false; the writer is kept for the body.
			super(requestId, IpcProtocol.MSG_RESULT, IpcProtocol.MSG_RESULT, false);
			mWriter = writer;
		}
		IParamsWriter mWriter;

		public Object[] serialize() {
			return null;
		}
	}

	int DISPATCHER_NOT_FOUND = 0;
	int CLASS_NOT_FOUND = 1;
	int MSG_CREATE_INSTANCE = 0;
	int MSG_DELETE_INSTANCE = 1;
	int MSG_REQUEST = 0;
	int MSG_ERROR = 2;
	int MSG_RESULT = 1;
	/**
	 * Six four-byte header fields: 6 × 4 = 24.
	 */
	int HEADER_SIZE = 24;

	int RESPONSE_CREATE = 4;

	/**
	 * Protocol overall version
	 */
	int PROTOCOL_VERSION = 1;

}
