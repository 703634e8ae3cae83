/*
 * Wraps a ticket response JSON object and lazily turns its Base64 Data field into plain bytes.
 * getData decodes the field, gunzips it when required, and verifies and unwraps a CMS signature
 * when required, then caches the result in cachedData for reuse. getResponse parses those bytes as
 * JSON. extractSignedData loads a root certificate from the app assets and makes sure the native
 * library is loaded before NativeTicketData verifies and extracts the content. handleRequest
 * counts requests and starts each ConnectionHandler on its own daemon thread, adding it to the
 * list held in cachedData.
 */
package app.license2;

import com.dorrarex.components.licensing.NativeTicketData;
import com.dorrarex.components.nanohttpd.ConnectionHandler;
import com.norsavia.secureinput.widget.MultiTypeHolder;

import app.antivirus2.NativeLibLoader;
import app.core3.ApplicationComponent;
import app.core3.ApplicationProvider;
import app.di.ComponentHolder;
import app.io.StreamUtils;
import app.logging.Logger2;
import app.text.AlarmEventUtils;

import codec.Base64Codec;
import codec.Base64Processor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignedTicket {
  public Object cachedData;
  public Object request;
  public long requestCount;

  public SignedTicket(JSONObject request, long requestCount) {
    this.request = request;
    this.requestCount = requestCount;
  }

  public void handleRequest(ConnectionHandler handler) {
    // The count is raised before the thread is named, so when the count starts from 0 the first
    // processor is numbered 1.
    requestCount += 1;
    Thread requestProcessor = new Thread(handler);
    // Daemon threads do not keep the JVM alive on their own.
    requestProcessor.setDaemon(true);

    String appName = (String) request;
    if (appName != null) {
      requestProcessor.setName(
          AlarmEventUtils.newBuilderWith(appName, " Request Processor (#")
              .append(requestCount)
              .append(")")
              .toString());
    }

    ((List) cachedData).add(handler);
    requestProcessor.start();
  }

  // Decodes the ticket payload, decompresses it and verifies its signature when required
  public byte[] getData() {
    JSONObject json = (JSONObject) request;
    // Decoding runs only while nothing is cached. On any failure the error is logged, cachedData
    // stays null and null is returned, so a later call tries again.
    if (((byte[]) cachedData) == null) {
      try {
        Base64Processor base64 = ComponentHolder.instance.getComponent().getBase64Processor();
        String data = json.getString("Data");
        byte[] response = ((Base64Codec) base64).decode(data, 0);
        // CompressionType 2 means GZIP and 1 (deflate) is rejected. Any other value keeps the
        // bytes exactly as decoded.
        if (json.getInt("CompressionType") == 2) {
          GZIPInputStream stream = null;
          try {
            stream = new GZIPInputStream(new ByteArrayInputStream(response));
            response = StreamUtils.readAll(stream);
          } finally {
            StreamUtils.closeQuietly(stream);
          }
        } else if (json.getInt("CompressionType") == 1) {
          throw new Exception("Deflate compression is not supported!");
        }

        // SigningMode 1 requires the payload to pass CMS verification, and only the extracted
        // content is kept.
        if (json.getInt("SigningMode") == 1) {
          response = this.extractSignedData(response);
        }

        cachedData = response;
        new String(((byte[]) cachedData));
      } catch (Exception e) {
        Logger2.error("f", e);
      }

    }

    return (byte[]) cachedData;
  }

  public MultiTypeHolder getResponse() throws JSONException {
    ComponentHolder.instance.getComponent();
    return new MultiTypeHolder(new JSONObject(new String(this.getData())), 8);
  }

  public byte[] extractSignedData(byte[] signedData) throws Exception {
    ApplicationComponent component = ComponentHolder.instance.getComponent();
    InputStream stream = component.getContext().getAssets()
            .open("KasperskyLabPublicServicesRootCertificationAuthority.crt");
    // The buffer is sized from available(), and a return value of -1 from read is treated as
    // failure. The stream is closed in either case.
    byte[] buffer = new byte[stream.available()];
    try {
      if (stream.read(buffer) == -1) {
        throw new Exception("Unable to read bytes!");
      }
    } finally {
      stream.close();
    }

    String[] certs = {new String(buffer)};
    ((NativeLibLoader) ApplicationProvider.from(component.application).nativeLibLoaderProvider.get())
        .ensureLoaded();

    // Verification against the certificate runs first. The signed content is extracted only after
    // it passes, and a null or empty extraction counts as an error.
    boolean result = NativeTicketData.verifyCms(signedData, certs, requestCount);
    if (!result) {
      throw new Exception("CMS verification error!");
    }

    byte[] extracted = NativeTicketData.extractCms(signedData);
    if (extracted != null && extracted.length != 0) {
      return extracted;
    }

    throw new Exception("CMS extract error!");
  }

  public SignedTicket() {}
}
