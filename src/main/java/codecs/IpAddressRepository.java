package codecs;

/**
 * Gives the device's IPv4 address.
 */
public interface IpAddressRepository {
    /** The first non-loopback IPv4 address as an unsigned 32-bit number, or 0 when there is none. */
    long provideIp();
}
