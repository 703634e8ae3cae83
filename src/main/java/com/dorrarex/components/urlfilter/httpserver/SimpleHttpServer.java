package com.dorrarex.components.urlfilter.httpserver;

import android.content.Context;

import com.dorrarex.components.urlfilter.AddExclusionHandler;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.DefaultConnectionReuseStrategy;
import org.apache.http.impl.DefaultHttpResponseFactory;
import org.apache.http.impl.DefaultHttpServerConnection;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.apache.http.protocol.HttpRequestHandlerRegistry;
import org.apache.http.protocol.HttpService;
import org.apache.http.protocol.ResponseConnControl;
import org.apache.http.protocol.ResponseContent;
import org.apache.http.protocol.ResponseDate;
import org.apache.http.protocol.ResponseServer;

public class SimpleHttpServer extends Thread {

  private static final String SERVER_NAME = "KisWebServer";

  private int mServerPort;
  private ServerSocket mServerSocket;
  /**
   * Both flags are written by the server thread and read by the thread that calls stopServer,
   * hence volatile.
   */
  private volatile boolean mIsAccepting;
  private volatile boolean mIsRunning;
  private static final String LOG_HEADER = SimpleHttpServer.class.getSimpleName();

  private BasicHttpContext mHttpContext = null;
  private HttpService mHttpService = null;

  public SimpleHttpServer(final Context context, final CallbackRequestHandler callbackRequestHandler) {
    super(SERVER_NAME);

    BasicHttpProcessor httpProcessor = new BasicHttpProcessor();
    mHttpContext = new BasicHttpContext();
    // These interceptors add the Date, Server, content length or encoding, and Connection headers
    // to every response.
    httpProcessor.addInterceptor(new ResponseDate());
    httpProcessor.addInterceptor(new ResponseServer());
    httpProcessor.addInterceptor(new ResponseContent());
    httpProcessor.addInterceptor(new ResponseConnControl());
    mHttpService = new HttpService(httpProcessor,
        new DefaultConnectionReuseStrategy(),
        new DefaultHttpResponseFactory());
    HttpRequestHandlerRegistry handlerRegistry = new HttpRequestHandlerRegistry();
    handlerRegistry.register(BlockPageCommandHandler.PATTERN + "*", new BlockPageCommandHandler(context));

    final HttpRequestHandler requestHandler = new HttpRequestHandler() {
      @Override
      public void handle(final HttpRequest request, final HttpResponse response, final HttpContext httpContext) throws HttpException, IOException {
        // Only POST is acted on; any other method gets the response unchanged. The cast requires
        // the POST to be an entity-enclosing request. Its body stream goes to AddExclusionHandler,
        // and the boolean result becomes status 200 or 500.
        if (request.getRequestLine().getMethod().equals("POST")) {
          try {
            AddExclusionHandler addEx = new AddExclusionHandler(context);
            if (addEx.handleOutgoingRequest(((HttpEntityEnclosingRequest) request).getEntity().getContent())) {
              response.setStatusCode(HttpStatus.SC_OK);
            } else {
              response.setStatusCode(HttpStatus.SC_INTERNAL_SERVER_ERROR);
            }
          } catch(IllegalStateException e) {
            e.printStackTrace();
          }
        }
      }
    };

    //the handler is registered both for the pattern AddExclusionHandler.ADD_EXCLUSION_MD5
    //and for its lower case form
    handlerRegistry.register("/"+AddExclusionHandler.ADD_EXCLUSION_MD5,requestHandler);
    handlerRegistry.register("/"+AddExclusionHandler.ADD_EXCLUSION_MD5.toLowerCase(Locale.getDefault()),requestHandler);

    if (callbackRequestHandler != null) {
      handlerRegistry.register(CallbackRequestHandler.getFilterPattern(), callbackRequestHandler);
    }
    mHttpService.setHandlerResolver(handlerRegistry);
  }

  public static boolean closeSocket(final ServerSocket socket) {
    if (null != socket) {
      try {
        socket.close();
        return true;
      } catch (IOException e) {
        return false;
      }
    }
    return true;
  }

  public String getLocalAddress() {
    return (mServerSocket != null ? "http://" + "127.0.0.1" + ":" + mServerSocket.getLocalPort() + "/" : null);
  }

  public int getLocalPort() {
    return (mServerSocket != null ? mServerSocket.getLocalPort() : 0);
  }

  @Override
  public void run() {
    while (mIsRunning) {
      try {
        mIsAccepting = true;
        // accept blocks here; mIsAccepting tells stopServer that only closing the socket will wake
        // this thread.
        final Socket socket = mServerSocket.accept();
        mIsAccepting = false;
        DefaultHttpServerConnection conn = new DefaultHttpServerConnection();
        try {
          conn.bind(socket, new BasicHttpParams());
          // handleRequest reads and answers one request, so a keep-alive client gets no second
          // request served on this socket.
          mHttpService.handleRequest(conn, mHttpContext);
          conn.close();
        } finally {
          socket.close();
        }
      } catch (Exception e) {
        if (mIsAccepting) {
          mIsAccepting = false;
        }
      }
    }
    closeSocket(mServerSocket);
  }

  public void startServer() {
    if (!mIsRunning) {
      try {
        // only local clients may reach the server
        mServerSocket = new ServerSocket(mServerPort, 0, InetAddress.getByName("127.0.0.1"));
        mServerSocket.setReuseAddress(true);
        mIsRunning = true;
        //it is intended to avoid calls start() when reason of exception is binding to port
        //but it cannot resolve other exceptions.
        start();
      } catch (final IOException e) {
        mIsRunning = false;
      }
    }
  }

  public void stopServer() {
    if (mIsRunning) {
      mIsRunning = false;
      if (mIsAccepting) {
        // If the thread is between accept calls, clearing the flag is enough: the loop ends after
        // the current request and run closes the socket.
        closeSocket(mServerSocket);
      }
    }
  }
}
