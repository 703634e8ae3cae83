/*
 * Accepts TCP connections on a fixed loopback port in its own thread and hands each to a
 * ConnectionHandler on a cached thread pool, together with the RequestHandler given at
 * construction. closeServer stops it by closing the channel, which ends the blocking accept loop,
 * then waits for the thread to finish.
 */
package unnamed;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirewallServer extends Thread
{
    private static final String TAG = "MDMFirewall::" + FirewallServer.class.getSimpleName();
    private final RequestHandler handler;
    private final ExecutorService executor;
    private ServerSocketChannel serverChannel;

    FirewallServer(FirewallPlugin handler)
    {
        this.handler = handler;
        this.executor = Executors.newCachedThreadPool();
    }

    final synchronized void closeServer(boolean closeAll) throws IOException
    {
        serverChannel.close();
        try
        {
            join();
        }
        catch (InterruptedException e)
        {
            KLLog.e(TAG, e);
        }
    }

    @Override
    public void run()
    {
        try
        {
            serverChannel = ServerSocketChannel.open();
            serverChannel.configureBlocking(true);
            // Blocking mode makes accept wait for a client; once closeServer closes the channel,
            // accept throws and the loop exits.
            serverChannel.socket().bind(new InetSocketAddress("127.0.0.1", 3127));
            while (true)
            {
                SocketChannel channel = serverChannel.accept();
                executor.execute(new ConnectionHandler(handler, channel));
            }
        }
        catch (Exception e)
        {
            KLLog.e(TAG, e);
        }
        finally
        {
            StreamUtilities.silentClose(serverChannel);
            // shutdown lets handlers already running finish but accepts no new ones.
            executor.shutdown();
        }
    }
}
