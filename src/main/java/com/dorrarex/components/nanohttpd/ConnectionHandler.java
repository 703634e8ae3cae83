/*
 * Serves one accepted socket. It builds an HTTPSession from the owner, the input stream, the
 * socket's output stream and the remote address, then calls execute until the socket closes or an
 * exception escapes. On every way out it closes the output, the input and the socket and removes
 * itself from the owner's handler set. It swallows Exceptions but rethrows other Throwables after
 * this cleanup.
 */
package com.dorrarex.components.nanohttpd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class ConnectionHandler implements Runnable {
   public final NanoHTTPD owner;
   public final InputStream inputStream;
   public final Socket socket;

   public ConnectionHandler(NanoHTTPD owner, InputStream inputStream, Socket socket) {
      this.owner = owner;
      this.inputStream = inputStream;
      this.socket = socket;
   }

   @Override
   public final void run() {
      // Declared outside the try so the cleanup paths can reach it; it is still null if
      // getOutputStream throws.
      OutputStream outputStream = null;

      try {
         outputStream = socket.getOutputStream();
         HTTPSession session = new HTTPSession(this.owner, this.inputStream, outputStream, socket.getInetAddress());

         // An exception from execute() is the only other way out of this loop.
         while(!socket.isClosed()) {
            session.execute();
         }
      } catch (Exception e) {
         NanoHTTPD.safeClose(outputStream);
         NanoHTTPD.safeClose(inputStream);
         NanoHTTPD.safeClose(socket);
         owner.connections.handlers.remove(this);
         return;
      } catch (Throwable t) {
         NanoHTTPD.safeClose(outputStream);
         NanoHTTPD.safeClose(inputStream);
         NanoHTTPD.safeClose(socket);
         owner.connections.handlers.remove(this);
         throw t;
      }

      NanoHTTPD.safeClose(outputStream);
      NanoHTTPD.safeClose(inputStream);
      NanoHTTPD.safeClose(socket);
      owner.connections.handlers.remove(this);
   }
}
