/*
 * POSTs a JSON object through an HTTP client built around a bundled certificate resource and
 * returns the response body parsed as JSON. postJson builds the request, sets 60-second timeouts
 * and HTTP/1.1, and executes it. parseResponse turns anything other than a 200 with a body into
 * ConnectionProblemException, and a body that is not JSON into WrongProtocolException. A new
 * client is built for each call, and its connection manager is shut down afterwards.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.dorrarex.kts.antitheft.ConnectionProblemException;
import com.dorrarex.kts.antitheft.WrongProtocolException;
import com.evvania.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.RequestExpectContinue;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteJsonClient
{
  final int defaultPort = 443;
  int certResId = 0;
  String certName = null;
  int port = -1;
  Context context = null;
  String clientId;

  /**
   * The certificate resource is always client_public and port starts at -1, so postJson falls back
   * to the URI's port.
   */
  public RemoteJsonClient(int ignoredPort, String certName, Context context, int ignoredNumber, String clientId)
  {
    this.certResId = R.raw.client_public;
    this.certName = certName;
    this.port = -1;
    this.context = context;
    this.clientId = clientId;
  }

  public JSONObject postJson(String uri, JSONObject json, boolean ignored, String clientId, String DeviceId)
  {
    Uri httpUri = Uri.parse(uri);
    DefaultHttpClient httpClient = null;
    String host = httpUri.getHost();
    int port = this.port;
    int postPort = port < 0 ? httpUri.getPort() : port;
    if(postPort == -1) postPort = defaultPort;
    HttpPost httpPost = new HttpPost(httpUri.toString());
    httpPost.addHeader("Content-Type", "application/json");
    HttpParams httpParameters;
    try
    {
      // If the charset is unsupported, the stack trace is printed and null is returned instead of
      // throwing.
      StringEntity se = new StringEntity(json.toString(), "UTF-8");
      httpPost.setEntity(se);
    }
    catch (java.nio.charset.UnsupportedCharsetException e)
    {
      e.printStackTrace();
      return null;
    }

    // The client receives the chosen port, the certificate resource and name, the context, and
    // this object.
    httpClient = new HttpClientWithKeystore(this, postPort, certResId, certName, context);

    // Remove Interceptor RequestExpectContinue
    httpClient.removeRequestInterceptorByClass(RequestExpectContinue.class);

        //Set request timeout
        httpParameters = httpClient.getParams();
        // Set the timeout in milliseconds until a connection is established.
        // The default value is zero, that means the timeout is not used. 
        int timeoutConnection = 60000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) 
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 60000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);


        // HTTP 1.1
        httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

    HttpResponse response = null;

    try
    {
      // Both kinds of transport failure are wrapped as ConnectionProblemException, so callers see
      // one type for network errors.
      response = httpClient.execute(httpPost);
      return parseResponse(response);
    }
    catch (ClientProtocolException e)
    {
      throw new ConnectionProblemException(e);
    }
    catch (IOException e)
    {
      throw new ConnectionProblemException(e);
    }
    finally
    {
      // Shutting down in finally releases the connections even when execution or parsing throws.
      httpClient.getConnectionManager().shutdown();
    }
  }

  /**
   * Accepts only an HTTP 200 response that has a body. A null response or status line, any other
   * status, or a missing entity throws ConnectionProblemException, and the last two carry the
   * status line. Read errors also throw ConnectionProblemException, while a body that is not a
   * JSON object throws WrongProtocolException, so the method never returns null.
   */
  static JSONObject parseResponse(HttpResponse response)
  {
    JSONObject actionDTO = null;

    if ((response != null) && (response.getStatusLine() != null))
    {
      if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
      {
        HttpEntity entity = response.getEntity();

        if (entity != null)
        {
          try
          {
            String entityString = EntityUtils.toString(entity);

            actionDTO = new JSONObject(entityString);
          }
          catch (ParseException e)
          {
            throw new ConnectionProblemException(e);
          }
          catch (IOException e)
          {
            throw new ConnectionProblemException(e);
          }
          catch (JSONException e)
          {
            throw new WrongProtocolException(e);
          }
        }
        else
        {
          throw new ConnectionProblemException(response.getStatusLine());
        }
      }
      else
      {
        throw new ConnectionProblemException(response.getStatusLine());
      }
    }
    else
    {
      throw new ConnectionProblemException();
    }

    return actionDTO;
  }
}
