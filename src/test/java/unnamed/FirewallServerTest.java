package unnamed;

import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The firewall's filter port, to which the redirect rules send the apps' traffic on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FirewallServerTest {

    @Test
    public void filterPortIsNotReachableFromOtherHosts() throws Exception {
        FirewallServer server = new FirewallServer(new FirewallPlugin());
        server.start();
        try {
            awaitListening();
            try (Socket socket = new Socket()) {
                // Another address of this machine: a server bound to every interface answers on it.
                socket.connect(new InetSocketAddress("127.0.0.2", 3127), 2000);
                fail("the filter port accepts connections on 127.0.0.2");
            } catch (ConnectException expected) {
                // the port answers on 127.0.0.1 alone
            }
        } finally {
            server.closeServer(true);
        }
    }

    private static void awaitListening() throws Exception {
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 3127), 2000);
                return;
            } catch (ConnectException e) {
                Thread.sleep(50);
            }
        }
        throw new AssertionError("the filter port never opened on 127.0.0.1");
    }
}
