/*
 * Works out which app owns a network connection to a given host and port by reading this process's
 * /proc net/tcp and net/tcp6 tables. Each data line becomes a BlockedConnection carrying local and
 * remote addresses, the owning uid and a type: 0 for tcp, 1 for tcp6. A line that has been matched
 * once is recorded as consumed and skipped on later calls. The consumed set is cleared when the
 * first line of the table changes. Results owned by third-party packages are cached by "host:port"
 * and used when no live line matches. A single shared instance guards all of this state with its
 * lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.webfilter.ProxySettings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class NetworkConnectionManager
{
	private static final String TAG = "MDMFirewall::" + NetworkConnectionManager.class.getSimpleName();
	private static final NetworkConnectionManager INSTANCE = new NetworkConnectionManager();
	/**
	 * While false, getRightConnection returns null without touching any other field; the sets,
	 * maps, context and packageManager must be assigned before it is set true.
	 */
	public boolean enabled = false;
	/**
	 * Holds /proc line indexes of tcp6 rows that were already matched, so the same socket is not
	 * attributed twice; tcpIndexes does the same for tcp.
	 */
	public HashSet tcp6Indexes;
	/**
	 * Maps a local port to the uid of a third-party owner seen on that port, used when a matched
	 * row's uid has no package name.
	 */
	public HashMap uidByPort;
	public Context context;
	public HashSet tcpIndexes;
	public PackageManager packageManager;
	/**
	 * Keyed by "host:port" and holding only results whose owner is a third-party package.
	 */
	public HashMap connectionCache;
	/**
	 * Hash of the first data line of the tcp table, 0 until the first read; a change means the
	 * table was rebuilt and the consumed indexes no longer apply. tcp6Hash does the same for tcp6.
	 */
	public int tcpHash;
	public int tcp6Hash;

	private NetworkConnectionManager()
	{
	}

	public static NetworkConnectionManager getInstance()
	{
		return INSTANCE;
	}

	public synchronized BlockedConnection getRightConnection(String host, int port) throws IOException
	{
		if (!enabled)
			return null;
		List<BlockedConnection> connections = new ArrayList<BlockedConnection>();
		BufferedReader reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/net/tcp"));
		String line;
		String trimmed;
		String[] tokens;

		int index = 0;
		while ((line = reader.readLine()) != null)
		{
			trimmed = line.trim();
			// A limit of 10 keeps the first nine columns separate, so tokens[1] is local
			// address:port, tokens[2] remote address:port and tokens[7] the uid; the header row
			// starts with "sl" and is skipped.
			tokens = trimmed.split("\\s+", 10);
			if (tokens[0].equals("sl"))
				continue;

			if (tcpHash == 0) //first run
				tcpHash = trimmed.hashCode();
			else if (index == 0 && tcpHash != trimmed.hashCode())
			{
				tcpIndexes.clear();
				tcpHash = trimmed.hashCode();
			}

			// Consumed rows are left out of the list, so a list position is not the same as a
			// /proc line index; reserveIndex maps one to the other.
			if (!tcpIndexes.contains(index))
			{
				String[] local = tokens[1].split(":", 2);
				String[] remote = tokens[2].split(":", 2);
				// Addresses and ports in /proc are hex; for example port "0050" parses to 80.
				BlockedConnection connection = new BlockedConnection(new InetSocketAddress(hexToIp(local[0]), Integer.parseInt(local[1], 16)),
						new InetSocketAddress(hexToIp(remote[0]), Integer.parseInt(remote[1], 16)), Integer.parseInt(tokens[7]), 0);

				connections.add(connection);
			}
			index++;
		}
		reader.close();

		reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/net/tcp6"));
		index = 0;
		while ((line = reader.readLine()) != null)
		{
			trimmed = line.trim();
			tokens = trimmed.split("\\s+", 10);
			if (tokens[0].equals("sl"))
				continue;

			if (tcp6Hash == 0) //first run
				tcp6Hash = trimmed.hashCode();
			else if (index == 0 && tcp6Hash != trimmed.hashCode())
			{
				tcp6Indexes.clear();
				tcp6Hash = trimmed.hashCode();
			}

			if (!tcp6Indexes.contains(index))
			{
				String[] local = tokens[1].split(":", 2);
				String[] remote = tokens[2].split(":", 2);
				BlockedConnection connection = new BlockedConnection(new InetSocketAddress(((local = local[0].split("0000000000000000FFFF0000")).length == 2 ? hexToIp(local[1]) : "0.0.0.0"), Integer.parseInt(tokens[1].split(":", 2)[1], 16)),
						new InetSocketAddress(((remote = remote[0].split("0000000000000000FFFF0000")).length == 2 ? hexToIp(remote[1]) : "0.0.0.0"), Integer.parseInt(tokens[2].split(":", 2)[1], 16)), Integer.parseInt(tokens[7]), 1);

				connections.add(connection);
			}
			index++;
		}
		reader.close();

		// An empty host or a negative port skips matching and returns null, although both tables
		// have already been read.
		if (host != null && host.length() != 0 && port >= 0)
		{
			InetAddress[] hostAddresses;
			try
			{
				hostAddresses = InetAddress.getAllByName(host);
			}
			catch (UnknownHostException e)
			{
				// With no resolved addresses, only the local-proxy case below can match.
				hostAddresses = null;
			}
			cacheUidsByPort(connections);
			// get right element
			BlockedConnection result = null;
			// Counts the tcp rows seen so far minus one; tcp rows come first in the list, so for a
			// tcp6 row at position i, i - tcpOffset - 1 is its position among tcp6 rows. With 3
			// tcp rows (tcpOffset 2), the row at i = 4 is tcp6 position 1.
			int tcpOffset = -1;
			for (int i = 0; i < connections.size(); ++i)
			{
				BlockedConnection connection = connections.get(i);
				if (connection.connectionType == 0)
					tcpOffset++;

				boolean foundAddress = false;
				if (hostAddresses != null)
				{
					for (InetAddress hostAddress : hostAddresses)
						if (hostAddress.getHostAddress().equals(connection.remoteAddress.getAddress().getHostAddress()))
						{
							foundAddress = true;
							break;
						}
				}
				if (foundAddress)
				{
					// The row is consumed as soon as its remote address matches, even if no owner
					// is found and the loop goes on.
					reserveIndex(connection.connectionType, connection.connectionType == 0 ? i : i - tcpOffset - 1);
					// A uid with no package name falls back to the uid last seen for this local
					// port in uidByPort.
					String pkgName = packageManager.getNameForUid(connection.uid);
					if (pkgName != null)
						result = connection;
					else if (uidByPort.containsKey(connection.localAddress.getPort()))
					{
						connection.uid = (Integer) uidByPort.get(connection.localAddress.getPort());
						result = connection;
					}
				}

				// connection through the local proxy: report the requested host and port instead
				if (connection.remoteAddress.getAddress().getHostAddress().equals("127.0.0.1")
						&& (connection.remoteAddress.getPort() == 3127 || connection.remoteAddress.getPort() == ProxySettings.get(context).getProxyPort()))
					result = new BlockedConnection(connection.localAddress, new InetSocketAddress(host, port), connection.uid, connection.connectionType);

				if (result != null)
				{
					// A proxy match has not been reserved yet, so it is reserved here before the
					// loop stops at the first result.
					int freePosition = (connection.connectionType != 0) ? i - tcpOffset - 1 : i;
					if (!foundAddress)
						reserveIndex(connection.connectionType, freePosition);
					break;
				}
			}

			if (result == null)
			{
				// Falls back to an earlier result for the same host and port when no live row
				// matched.
				if (connectionCache.containsKey(host + ":" + Integer.toString(port)))
					result = (BlockedConnection) connectionCache.get(host + ":" + Integer.toString(port));
			}
			else
			{
				// Only third-party results are cached; for the app itself or a system uid the uid
				// is reset to 0 instead.
				if (isThirdParty(packageManager.getNameForUid(result.uid)))
					connectionCache.put(host + ":" + Integer.toString(port), result);
				else
					// not a third-party package: clear the uid
					result.uid = 0;
			}

			KLLog.logMessage(TAG, "NetworkConnectionManager::getRightConnection(): returned "
					+ (result != null ? result.toString() + "by" + packageManager.getNameForUid(result.uid) : "null"));
			return result;
		}
		return null;
	}

	// Marks a /proc line index as consumed, skipping indexes that are already taken
	private void reserveIndex(int connectionType, int freePosition)
	{
		switch (connectionType)
		{
			case 0:
				for (int i = 0; i <= freePosition; ++i)
					if (tcpIndexes.contains(i))
						freePosition++;
				tcpIndexes.add(freePosition);
				break;
			case 1:
				for (int i = 0; i <= freePosition; ++i)
					if (tcp6Indexes.contains(i))
						freePosition++;
				tcp6Indexes.add(freePosition);
				break;
		}
	}

	private boolean isThirdParty(String packageName)
	{
		// Excludes a null name, this app's own package and names starting with
		// "android.uid.system".
		return (packageName != null && !packageName.equals(context.getPackageName()) && !packageName.startsWith("android.uid.system"));
	}

	private void cacheUidsByPort(List<BlockedConnection> connections)
	{
		// Overwrites any uid already stored for the same local port.
		for (BlockedConnection connection : connections)
			if (isThirdParty(packageManager.getNameForUid(connection.uid)))
				uidByPort.put(connection.localAddress.getPort(), connection.uid);
	}

	private static String hexToIp(String hexIp)
	{
		long hex = Long.parseLong(hexIp, 16);
		// /proc stores IPv4 addresses as little-endian hex, so the four bytes are reversed;
		// "0100007F" becomes 127.0.0.1. Each byte is masked after shifting, so the bits that the
		// long shift pushes above 32 are ignored.
		long natural = hex >>> 24 | hex << 24 | hex << 8 & 0x00FF0000L | hex >> 8 & 0x0000FF00L;
		return (natural >> 24 & 0xFF) + "." + (natural >> 16 & 0xFF) + "." + (natural >> 8 & 0xFF) + "." + (natural & 0xFF);
	}
}
