/*
 * Handles one accepted socket as a Runnable. It creates a d_2 session over the socket's streams
 * and remote address, and calls execute until the socket is closed. It then passes the output
 * stream, input stream and socket to h_2.d and removes this handler from the list at owner.f.c.
 */
package com.dorrarex.components.nanohttpd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public final class ConnectionHandler implements Runnable {
   public final h_2 owner;
   public final InputStream inputStream;
   public final Socket socket;

   public ConnectionHandler(h_2 owner, InputStream inputStream, Socket socket) {
      this.owner = owner;
      this.inputStream = inputStream;
      this.socket = socket;
   }

   @Override
   public final void run() {
      InputStream inputStream = this.inputStream;
      h_2 owner = this.owner;
      Socket socket = this.socket;
      OutputStream outputStream = null;

      try {
         outputStream = socket.getOutputStream();
         d_2 session = new d_2(this.owner, this.inputStream, outputStream, socket.getInetAddress());

         // An exception from execute() is the only other way out of this loop.
         while(!socket.isClosed()) {
            session.execute();
         }
      } catch (Exception e) {
         h_2.d(outputStream);
         h_2.d(inputStream);
         h_2.d(socket);
         ((List) owner.f.c).remove(this);
         return;
      } catch (Throwable t) {
         h_2.d(outputStream);
         h_2.d(inputStream);
         h_2.d(socket);
         ((List) owner.f.c).remove(this);
         throw t;
      }

      h_2.d(outputStream);
      h_2.d(inputStream);
      h_2.d(socket);
      ((List) owner.f.c).remove(this);
   }
}
