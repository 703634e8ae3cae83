/*
 * Serves one accepted proxy connection on a pool thread. It wraps the channel in input and output
 * streams, parses a request from the input and passes both to a RequestHandler. It then closes the
 * streams and the channel whatever the outcome.
 */
package unnamed;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.webfilter.ChannelInputStream;
import com.dorrarex.components.webfilter.ChannelOutputStream;
import com.dorrarex.components.webfilter.ConnectionClosedException;
import com.dorrarex.components.webfilter.IO;
import com.dorrarex.components.webfilter.Request;
import com.dorrarex.components.webfilter.StreamUtilities;

import java.nio.channels.SocketChannel;

public class ConnectionHandler implements Runnable
{

    private static final String TAG = "MDMFirewall::" + ConnectionHandler.class.getSimpleName();
    private final RequestHandler handler;
    private final SocketChannel channel;

    ConnectionHandler(RequestHandler handler, SocketChannel channel)
    {
        this.handler = handler;
        this.channel = channel;
    }

    @Override
    public void run()
    {
        ChannelInputStream inputStream = null;
        ChannelOutputStream outputStream = null;
        Request request = null;
        try
        {
            channel.configureBlocking(false);
            channel.socket().setKeepAlive(true);
            inputStream = new ChannelInputStream(channel);
            outputStream = new ChannelOutputStream(channel);
            try
            {
                request = new Request(inputStream);
            }
            catch (IllegalArgumentException e)
            {
                // malformed request: the handler gets a null request
            }

            handler.handle(request, new IO(inputStream, outputStream));
        }
        catch (ConnectionClosedException e)
        {
            // connection was closed, nothing to report
        }
        catch (Exception e)
        {
            KLLog.e(TAG, e);
        }
        finally
        {
            // Runs on every exit path, including after a closed-connection exception, so the
            // handler never needs to close the connection itself.
            StreamUtilities.silentClose(inputStream);
            StreamUtilities.silentClose(outputStream);
            StreamUtilities.silentClose(channel);
        }
    }
}
