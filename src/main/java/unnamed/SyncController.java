/*
 * Runs one sync exchange with a server. runSync copies the caller's SyncState into a Connection
 * built from configured credentials, using new empty objects for missing parts, and hands it with
 * a GeneralSyncStrategy to execute. execute moves the strategy through connecting, processing an
 * opened session and shutdown, reports IOExceptions to the strategy, and always closes the
 * connection. The public volatile service fields are shared through the single instance, and
 * config and certificateStore must be set before createConnection runs.
 */
package unnamed;

import com.dorrarex.components.io.IOUtils;
import com.evvania.libadminkit.Connection;
import com.evvania.libadminkit.Settings;
import com.evvania.libadminkit.flow.AsyncState;
import com.evvania.libadminkit.flow.GeneralSyncStrategy;
import com.evvania.libadminkit.flow.GeneralSyncStrategy$Options;

import java.io.IOException;
import java.util.EnumSet;
import java.util.List;

public final class SyncController
{
	private static final SyncController instance = new SyncController();
	public volatile CertificateInstaller certificateStore = null;
	public volatile AssetResourceLoader resourceLoader = null;
	public volatile SettingsAccessor config = null;
	public volatile CustomCommandStatusStore dataProvider = null;
	public volatile Validator logger = null;
	public volatile EventRouter network = null;



    private SyncController() {
    }




    /**
     * Returns the one instance created at class load; its service fields are filled in from
     * outside.
     */
    public static SyncController getInstance() {
		return instance;
	}


    public final SyncReport runSync(SyncState syncState, List<String> hosts, EnumSet<GeneralSyncStrategy$Options> options)
			throws IOException
	{
		Connection param = createConnection(hosts);
		// The condition is constant, so each run gets a new BitFlags.
		param.progressTracker = null == null ? new BitFlags() : (BitFlags)null;

		ClientRecord sender = syncState.sender;
		// A missing part of the state is replaced by a new empty object, so these connection
		// fields never hold null; the same pattern repeats below.
		param.statusHolder = (sender == null ? new ClientRecord() : sender);

		InfoRecord reporter = syncState.reporter;
		param.syncState = (reporter == null ? new InfoRecord() : reporter);

		HashableState reportSender = syncState.reportSender;
		param.requestQueue = (reportSender == null ? new HashableState() : reportSender);

		AgentInfo agent = syncState.agent;
		param.reportsSender = (agent == null ? new AgentInfo() : agent);

		param.syncListener = null;
		param.retryCount = syncState.eventCount;
		param.callback = syncState.eventSource;

		Settings settings = syncState.settings;
		param.settings = (settings == null ? new Settings() : settings);

		param.sessionToken = syncState.userName;
		param.commandStatuses = syncState.statusMap;
		// enabled is true only when RepeatIfNoCommandSrvSettingsGet is requested; Force goes
		// separately to the strategy constructor.
		param.enabled = options.contains(GeneralSyncStrategy$Options.RepeatIfNoCommandSrvSettingsGet);

		boolean force = options.contains(GeneralSyncStrategy$Options.Force);
		return (SyncReport)execute(param, new GeneralSyncStrategy(force));

	}


	public static <T> T execute(Connection connection, FlowStrategy<T> strategy)
			throws IOException
	{
		Object result;
		try
		{
			// Status goes to Connecting, then to Shutdown after processing; on an IOException the
			// strategy gets fail instead of finish, and the exception is rethrown.
			strategy.setStatus(AsyncState.Connecting);
			SessionBeginRequest session = new ProxyClient(connection).openSession();
			result = strategy.process(session);

			strategy.setStatus(AsyncState.Shutdown);

			session.close();
			strategy.finish((T)result);
		}
		catch (IOException e)
		{
			strategy.fail(e);

			throw e;
		}

		finally
		{
			// Runs on both the success and failure paths; the quiet close keeps a close error from
			// replacing the original exception.
			IOUtils.closeQuietly(connection);
		}
		return (T)result;
	}


	public Connection createConnection(List<String> hosts)
	{
		try
		{
			// Every account field except hosts and certificates comes from the settings accessor;
			// an unset config or certificateStore causes a NullPointerException, which is rethrown
			// unchanged.
			ExchangeAccount account = new ExchangeAccount();
			account.username = this.config.getPasswordKey();
			account.domain = this.config.getAkHost();
			account.port = this.config.getAkPort();
			account.server = this.config.getDeviceKey();
			account.certificates = instance.certificateStore.getCertificates();
			account.email = this.config.getVirtualServerName();
			account.hosts = hosts;
			account.password = this.config.getSecret();

			return new Connection(account);
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			// thrown unchecked, the method declares no exceptions
			throw sneakyThrow(new IOException(e));
		}
	}


	/**
	 * The cast to T is erased at runtime, so a checked exception escapes a method that declares
	 * none; the return type only lets callers write throw.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
