package com.dorrarex.components.nanohttpd;

import app.bridge.CompositeCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public final class ConnectionHandler implements Runnable {
   public final NamedTimedItem owner;
   public final InputStream inputStream;
   public final Socket socket;

   public ConnectionHandler(NamedTimedItem owner, InputStream inputStream, Socket socket) {
      this.owner = owner;
      this.inputStream = inputStream;
      this.socket = socket;
   }

   @Override
   public final void run() {
      InputStream inputStream = this.inputStream;
      NamedTimedItem owner = this.owner;
      Socket socket = this.socket;
      OutputStream outputStream = null;

      try {
         outputStream = socket.getOutputStream();
         CompositeCallback tempFileManager = new CompositeCallback(14);
         CrashReporter session = new CrashReporter(this.owner, tempFileManager, this.inputStream, outputStream, socket.getInetAddress());

         // An exception from handle() is the only other way out of this loop.
         while(!socket.isClosed()) {
            session.handle();
         }
      } catch (Exception e) {
         // Every exit path closes both streams and the socket and removes this handler, so
         // finished connections do not stay in the owner's registry.
         NamedTimedItem.closeQuietly(outputStream);
         NamedTimedItem.closeQuietly(inputStream);
         NamedTimedItem.closeQuietly(socket);
         ((List) owner.registry.items).remove(this);
         return;
      } catch (Throwable t) {
         NamedTimedItem.closeQuietly(outputStream);
         NamedTimedItem.closeQuietly(inputStream);
         NamedTimedItem.closeQuietly(socket);
         ((List) owner.registry.items).remove(this);
         throw t;
      }

      NamedTimedItem.closeQuietly(outputStream);
      NamedTimedItem.closeQuietly(inputStream);
      NamedTimedItem.closeQuietly(socket);
      ((List) owner.registry.items).remove(this);
   }
}
