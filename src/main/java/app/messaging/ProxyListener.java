/*
 * Thread that accepts proxy connections on the address from
 * NetworkFileUtils.getLoopbackIpV4Address at the port ProxyService reports, closing non-loopback
 * clients and running each other socket as a ProxyTask on the executor. onFinished fires once
 * bound, and onProgress(-2) if the loop fails while not stopped. shutdown sets stopped, closes the
 * socket to break out of accept, then waits for the thread to end.
 */
package app.messaging;

import app.daldavik.StatusListener;

import app.io.IoUtils;

import app.proxy.ProxyTask;

import com.dorrarex.components.utils.net.NetworkFileUtils;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

public final class ProxyListener extends Thread {
	
	public final ExecutorService executor;
	
	public final ProxyService handler;
	
	public volatile ServerSocket serverSocket;
	
	public volatile boolean stopped;
	
	public ProxyListener(ProxyService handler, ExecutorService executor) {
        this.handler = handler;
        this.executor = executor;
	}
	
	public final synchronized void shutdown() {
        stopped = true;
        IoUtils.closeQuietly(serverSocket);
        try {
            join();
        } catch (InterruptedException e) {
            
        }
	}
	
	@Override
	public final void run() {
		StatusListener listener = handler.listener;
		try {
			serverSocket = new ServerSocket();
			// Covers shutdown being called before the socket was created.
			if(stopped)
				return;
			// Lets the port be bound again right after a previous listener closed it.
			serverSocket.setReuseAddress(true);
			serverSocket.bind(new InetSocketAddress(NetworkFileUtils.getLoopbackIpV4Address(),handler.getProxyPort()));
				
			if(listener != null)
				listener.onFinished();
				
			while(stopped == false) {
				Socket socket = serverSocket.accept();
				
				// Only connections from this device are served
				if(socket.getInetAddress().isLoopbackAddress() == false) {
					IoUtils.closeSocket(socket);
				}
				else {
					executor.execute(new ProxyTask(socket, handler, executor));
				}
			}
		}
		catch(Exception ex) {
			if(listener != null && stopped == false)
    			listener.onProgress(-2);
		}
        finally {
            IoUtils.closeQuietly(serverSocket);
        }

	}
}
