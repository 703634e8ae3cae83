/*
 * Serves the block page, its warning icon and a small redirecting pre-block page under the "/kis/"
 * path prefix, for two server front ends: Apache HttpCore through the three-argument handle and
 * the local HttpSession server through handle(session). Both run the same steps in the same order:
 * take the URI path, accept only the three known file names, map the extension to a content type,
 * then answer. The pre-block page comes from a byte array in memory and any other accepted file
 * from the app's private files directory. A missing file becomes a 404 page and any other failure
 * a 400 page carrying the HTML-escaped exception text.
 */
package com.dorrarex.components.urlfilter.httpserver;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

public class BlockPageCommandHandler implements HttpRequestHandler, HttpHandler {

  private final static int READ_BUF_SIZE = 2048;
  private static final boolean DEBUG = false;

  public static final String BLOCK_FILTER = "permission_denied";
  public static final String BLOCK_PAGE_FILE = BLOCK_FILTER + ".html";
  public static final String WARNING_ICON_FILE = "ico_blocked_page.png";
  public static final String PATTERN = "/kis/";

  /** The path prefix under which the block page files are served. */
  public static String getPattern() {
    return PATTERN;
  }

  //this page is sent as new tab content and redirects the user to the block page.
  public static final String PREBLOCK_PAGE = "blocked.html";
  /**
   * Both redirects use the relative name permission_denied.html, so a browser on /kis/blocked.html
   * moves to /kis/permission_denied.html. Without script the noscript meta refresh fires at once;
   * with script the timer sets window.location every 200 ms. getBytes uses the platform default
   * charset, and the markup is plain ASCII.
   */
  private final static byte[] PREBLOCK_PAGE_DATA =
  ("<html><head><noscript><META HTTP-EQUIV=\"REFRESH\" CONTENT=\"0\""
  + ";URL=\"" + BLOCK_PAGE_FILE + "\"></noscript>"
  + "</head><body>"
  + "<script type='text/javascript'>function deny(){window.location=\"" + BLOCK_PAGE_FILE
  + "\";}; window.setInterval('deny()',200); </script></body></html>")
  .getBytes();
  private static final String LOG_HEADER = BlockPageCommandHandler.class.getSimpleName();

  private final Context mContext;

  public BlockPageCommandHandler(Context context) {
    mContext = context;
  }

  /**
   * The exception's toString is passed through TextUtils.htmlEncode, so any markup in the message
   * shows as text.
   */
  private void handleErrorBadRequest(final HttpRequest request,
                                     final HttpResponse response,
                                     final HttpContext context,
                                     final Exception e) {
    EntityTemplate body = new EntityTemplate(new StringContentProducer(
        "<html><body>" + TextUtils.htmlEncode(e.toString()) + "</body></html>"));
    body.setContentType("text/html");

    response.setEntity(body);
    response.setStatusCode(HttpStatus.SC_BAD_REQUEST);
  }

  private void handleErrorFileNotFound(final HttpRequest request,
                                       final HttpResponse response,
                                       final HttpContext context,
                                       final String path) {
    EntityTemplate body = new EntityTemplate(new StringContentProducer(
        "<html><body>File not found: " + TextUtils.htmlEncode(path) + "</body></html>"));
    body.setContentType("text/html");

    response.setEntity(body);
    response.setStatusCode(HttpStatus.SC_NOT_FOUND);
  }

  /**
   * The same pages for the local web server: the pre-block page from memory, other files from
   * the private files directory; a missing file answers 404 and a wrong path 400.
   */
  @Override
  public com.dorrarex.components.urlfilter.httpserver.HttpResponse handle(final HttpSession session) {
    try {
      try {
        // For example "/kis/ico_blocked_page.png?x=1" gives the path "/kis/ico_blocked_page.png".
        // A malformed URI throws URISyntaxException, which ends in the 400 branch.
        String path = new URI(session.getUri()).getPath();
        if (!path.startsWith(PATTERN + BLOCK_PAGE_FILE)
          && !path.startsWith(PATTERN + WARNING_ICON_FILE)
          && !path.startsWith(PATTERN + PREBLOCK_PAGE)) {
          throw new IllegalArgumentException("Wrong path: " + path);
        }
        // For "/kis/blocked.html" the extension "html" yields "text/html". A name without a known
        // extension yields null and so a 400.
        String contentType = FormParserUtils.getContentTypeForUrl(path);
        if (contentType == null) {
          throw new IllegalArgumentException("Cannot guess content type for: " + path);
        }
        if (path.startsWith(PATTERN + PREBLOCK_PAGE)) {
          return session.createFixedLengthResponse(HttpStatus.SC_OK, contentType,
              new java.io.ByteArrayInputStream(PREBLOCK_PAGE_DATA), PREBLOCK_PAGE_DATA.length);
        }
        // Removing the five-character "/kis/" prefix leaves a name relative to getFilesDir(), so
        // "/kis/permission_denied.html" becomes "permission_denied.html". Opening the stream right
        // away makes a missing file throw FileNotFoundException before any response is built.
        final File file = new File(mContext.getFilesDir(), path.substring(PATTERN.length()));
        final InputStream in = new FileInputStream(file);
        return session.createFixedLengthResponse(HttpStatus.SC_OK, contentType, in, file.length());
      } catch (FileNotFoundException e) {
        return session.createFixedLengthResponse(HttpStatus.SC_NOT_FOUND, "text/html",
            "<html><body>File not found: " + TextUtils.htmlEncode(e.toString()) + "</body></html>");
      } catch (Exception e) {
        return session.createFixedLengthResponse(HttpStatus.SC_BAD_REQUEST, "text/html",
            "<html><body>" + TextUtils.htmlEncode(e.toString()) + "</body></html>");
      }
    } catch (UnsupportedEncodingException e) {
      // A call in the try declares this checked exception; when it is thrown the session gets null
      // instead of a response.
      return null;
    }
  }

  @Override
  public void handle(final HttpRequest request,
                     final HttpResponse response,
                     final HttpContext context) throws HttpException, IOException {
    EntityTemplate body;
    String url = request.getRequestLine().getUri();

    try {
      String path = new URI(url).getPath();
      if (!path.startsWith(PATTERN + BLOCK_PAGE_FILE)
        && !path.startsWith(PATTERN + WARNING_ICON_FILE)
        && !path.startsWith(PATTERN + PREBLOCK_PAGE)) {
        throw new IllegalArgumentException("Wrong path: " + path);
      }

      String contentType = FormParserUtils.getContentTypeForUrl(path);
      if (contentType == null) {
        throw new IllegalArgumentException("Cannot guess content type for: " + path);
      }

      if (path.startsWith(PATTERN + PREBLOCK_PAGE)) {
        body = new EntityTemplate(new ContentProducer() {
          public void writeTo(final OutputStream outstream) throws IOException {
            outstream.write(PREBLOCK_PAGE_DATA, 0, PREBLOCK_PAGE_DATA.length);
            outstream.flush();
          }
        });
      } else {
        // it's resource so search in private directory
        final String fileName = path.substring(PATTERN.length());
        // The file is opened here rather than inside writeTo, so a missing file is caught below as
        // a 404. The stream then belongs to the producer, which closes it after copying.
        final InputStream in = new FileInputStream(new File(mContext.getFilesDir(), fileName));
        body = new EntityTemplate(new ContentProducer() {

          public void writeTo(final OutputStream outstream) throws IOException {
            try {
              // The file is copied in 2048-byte chunks until read returns -1; a 5000-byte file
              // takes reads of 2048, 2048 and 904 bytes.
              byte[] buf = new byte[READ_BUF_SIZE];
              int len;
              while (-1 != (len = in.read(buf))) {
                outstream.write(buf, 0, len);
              }
              outstream.flush();
            } finally {
              // Runs even when writing to the client fails midway, so the file is released on an
              // aborted transfer.
              in.close();
            }

            outstream.close();
          }

        });
      }
      body.setContentType(contentType);
    } catch (FileNotFoundException e) {
      handleErrorFileNotFound(request, response, context, e.toString());
      return;
    } catch (Exception e) {
      handleErrorBadRequest(request, response, context, e);
      return;
    }
    response.setEntity(body);
  }
}
