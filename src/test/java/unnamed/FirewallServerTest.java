package unnamed;

import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Collections;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The firewall's filter port, to which the redirect rules send the apps' traffic on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FirewallServerTest {

    @Test
    public void filterPortIsNotReachableFromOtherHosts() throws Exception {
        InetAddress external = nonLoopbackAddress();
        Assume.assumeNotNull(external);
        FirewallServer server = new FirewallServer(new FirewallPlugin());
        server.start();
        try {
            awaitListening();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(external, 3127), 2000);
                fail("the filter port accepts connections on " + external.getHostAddress());
            } catch (ConnectException expected) {
                // only the device itself reaches the filter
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

    private static InetAddress nonLoopbackAddress() throws Exception {
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                continue;
            }
            for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    return address;
                }
            }
        }
        return null;
    }
}
