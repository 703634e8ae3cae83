/*
 * Client side of a Unix domain socket link: connect opens a filesystem socket, send writes raw
 * bytes, and recv reads one framed message made of a 24-byte little-endian header and a body whose
 * length the header gives. I/O failures in send and recv are reported to the observer as a lost
 * connection. close shuts the socket and then drops both the socket and the observer, so the
 * object can't be used afterwards.
 */
package com.norsavia.remoting.network;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.norsavia.remoting.protocol.IpcProtocol;
import com.norsavia.remoting.protocol.ResponseReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Client connection class
 */
public class LocalSocketConnection implements IConnection {
	public LocalSocketConnection(IConnectionObserver observer) {
		mSocket = new LocalSocket();
		mObserver = observer;
	}
	/**
	 * unix domain socket
	 */
	private LocalSocket mSocket;
	private IConnectionObserver mObserver;
	/**
	 * size of the buffer used to read a message body
	 */
	private static final int READ_CHUNK_SIZE = 8192;
	/* (non-Javadoc)
	 * @see com.norsavia.remoting.network.IConnection#close()
	 */
	public void close() throws IOException {
		try {
			mSocket.shutdownInput();
			mSocket.shutdownOutput();
		} finally {
			mSocket.close();
		}
		mSocket=null;
		mObserver = null;
	}
	/* (non-Javadoc)
	 * @see com.norsavia.remoting.network.IConnection#connect(java.lang.String)
	 */
	public void connect(String name) throws IOException {
		// The name is a filesystem path, not an abstract-namespace name.
		mSocket.connect(new LocalSocketAddress(name, LocalSocketAddress.Namespace.FILESYSTEM));
	}
	/* (non-Javadoc)
	 * @see com.norsavia.remoting.network.IConnection#recv()
	 */
	public byte[] recv() throws IOException {
		IOException exception = null;
		ByteArrayOutputStream bufferAll = new ByteArrayOutputStream();
		int readedMessage = 0;
		try {
			InputStream inStream = mSocket.getInputStream();
			byte [] readBuffer = new byte[IpcProtocol.HEADER_SIZE];
			// The header is read until HEADER_SIZE bytes arrive; end of stream before that
			// yields an empty array, not an error.
			int readed = 0;
			while (readed < IpcProtocol.HEADER_SIZE) {
				int readedNow = inStream.read(readBuffer, readed, IpcProtocol.HEADER_SIZE - readed);
				if(readedNow == -1)
					break;
				readed += readedNow;
			}
			if(readed != IpcProtocol.HEADER_SIZE)
				return bufferAll.toByteArray();
			ByteBuffer bb = ByteBuffer.wrap(readBuffer);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			IpcProtocol.MessageHeader ipcHeader = new IpcProtocol.MessageHeader();
			// If the version field doesn't match PROTOCOL_VERSION, the other fields stay zero, so
			// the body is treated as empty.
			ResponseReader.readHeader(ipcHeader,bb);
			// The returned array holds the header bytes followed by the body.
			bufferAll.write(readBuffer,0 ,readed);
			if(ipcHeader.mSize < 0)
				throw new IOException("Invalid message size: " + ipcHeader.mSize);
			// The body is read in chunks of at most 8192 bytes; a size of 20000 arrives as 8192,
			// 8192 and 3616. A size of zero gives an empty buffer and one zero-length read, which
			// ends the loop.
			byte [] messageBuffer = new byte[Math.min(ipcHeader.mSize, READ_CHUNK_SIZE)];
			// read the body until the size announced in the header is reached
			do {
				int readedNow = inStream.read(messageBuffer, 0,
						Math.min(messageBuffer.length, ipcHeader.mSize - readedMessage));
				// If the stream ends early, the bytes read so far are returned.
				if(readedNow == -1)
					break;
				readedMessage += readedNow;
				bufferAll.write(messageBuffer,0 ,readedNow);
			} while (readedMessage < ipcHeader.mSize);
		}catch(IOException e) {
			exception = e;
		}
		// Any I/O failure, including the invalid size, notifies the observer before it is
		// rethrown.
		if(exception != null) {
			if(mObserver != null)
				mObserver.connectionLost(this);
			throw exception;
		}
		return bufferAll.toByteArray();
	}
	/* (non-Javadoc)
	 * @see com.norsavia.remoting.network.IConnection#send(byte[])
	 */
	public void send(byte[] dat) {
		try {
			OutputStream stream = mSocket.getOutputStream();
			stream.write(dat);
			stream.flush();
		}catch(IOException e) {
			// Send failures are not thrown; callers learn of them only through the observer.
			if(mObserver != null)
				mObserver.connectionLost(this);
			e.printStackTrace();
		}
	}
}
