package unnamed;

import java.security.cert.Certificate;
import java.util.List;

/**
 * Plain mutable holder. Nothing is validated or given a default.
 */
public final class ExchangeAccount {
	public String server;
	public int port;
	public String username;
	public String password;
	public String email;
	public String domain;
	public List<String> hosts;
	public List<Certificate> certificates;
}
