/*
 * Enforces a per-app network firewall. On enable it resets the shared NetworkConnectionManager,
 * fills appNetworkRules with installed apps that request the INTERNET permission, registers the
 * plugin as a ForbiddenListener and starts a FirewallServer on a local port. setMode rewrites the
 * device mode and each app's IpRuleList, or stores the container whitelist, and getSettings turns
 * that state into FirewallSettings, where restricted apps get reroute rules aimed at the server's
 * endpoint. Requests given to handle go to each registered listener; this plugin reports the
 * blocked destination to the BlockPageProvider and writes an HTTP block page back.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrarex.components.log.KLLog;
import com.dorrarex.components.mdm.SettingsScope;
import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRule;
import com.dorrarex.components.mdm.aidl.firewall.FirewallRuleType;
import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;
import com.dorrarex.components.mdm.firewall.FirewallAppsReceiver;
import com.dorrarex.components.mdm.firewall.FirewallMode;
import com.dorrarex.components.webfilter.IO;
import com.dorrarex.components.webfilter.Request;
import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FirewallPlugin extends MdmSectionPlugin
    implements RequestHandler, ForbiddenListener
{

    private static final String TAG = "MDMFirewall::" + FirewallPlugin.class.getSimpleName();
    /**
     * Fixed HTTP 200 header and HTML doctype, written before the block page body in
     * handleForbidden; the header asks the client to close the connection afterwards.
     */
    private static final byte[] httpResponse = "HTTP/1.1 200 OK\nContent-Type: text/html; charset=utf-8\nDate: Wed, 30 Nov 2011 12:38:20 GMT\nConnection: close\n\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"\"http://www.w3.org/TR/html4/strict.dtd\">\n".getBytes();
    // rules for local connections, reported as deny rules
    private static String[] localRules = {
        "*:*;local"
    };
    // rules for remote connections, reported as allow rules
    private static String[] remoteRules = {
        "*:*;remote;*"
    };
    private NetworkConnectionManager firewallState;
    /**
     * Raw set of ForbiddenListener objects, guarded by synchronizing on the set itself in onEnable
     * and handle; only this plugin is ever added.
     */
    private HashSet listeners;
    /**
     * Maps package name to its IpRuleList; collectInternetApps creates one entry per internet app,
     * and setMode may replace an entry with a copy of another app's list.
     */
    public HashMap appNetworkRules;
    public PackageManager packageManager;
    public BlockPageProvider blockPageProvider;
    private FirewallServer server;
    /**
     * Packages that collectInternetApps skips, so they never get a rule list; isWhitelisted
     * matches them exactly and case-sensitively.
     */
    private static final String[] whitelistPackages = {
        "com.dorrarex.safemoney"
    };
    private boolean containerEnabled;
    /**
     * Device-scope whitelist from the last setMode call, stored even if the mode switch threw;
     * onDisable leaves it null.
     */
    public Set<String> whitelist;
    /**
     * Device mode read by buildRules; setMode only ever stores Disabled, BlockIncomingConnections
     * or BlockAllConnectionsNotInWhiteAppList here.
     */
    public FirewallMode mode;
    /**
     * Container-scope whitelist package names; stays null until setMode is first called for the
     * Container scope.
     */
    private ArrayList containerRules;

    public FirewallPlugin()
    {
        super("com.dorrarex.components.mdm.firewall.FirewallPlugin");
    }

    @Override
    public final MdmSectionSettings getSettings()
    {
        // Device rules are rebuilt from mode and appNetworkRules on every call, while container
        // state is passed on as stored.
        return new FirewallSettings(buildRules(), this.containerRules, this.containerEnabled);
    }

    private void initialize(Context context)
    {
        // A fresh FirewallServer is made on each enable because a Thread object can only be
        // started once.
        server = new FirewallServer(this);
        firewallState = NetworkConnectionManager.getInstance();
        listeners = new HashSet();
        packageManager = context.getPackageManager();

        appNetworkRules = new HashMap();
        // Starting in Disabled makes buildRules return no rules until setMode changes the mode.
        mode = FirewallMode.Disabled;
        startServer();
    }

    @Override
    public final void onEnable(PluginContext context)
    {
        Context c = this.getEnvironment().getContext();
        this.initialize(c);

        // reset the connection tracking state
        firewallState.context = c;
        // NetworkConnectionManager is a shared instance, so these fields survive earlier enable
        // cycles; the port-to-uid map, connection cache and index sets start empty and both hashes
        // at zero.
        firewallState.packageManager = firewallState.context.getPackageManager();
        firewallState.uidByPort = new HashMap<>();
        firewallState.connectionCache = new HashMap<>();
        firewallState.tcpIndexes = new HashSet<>();
        firewallState.tcpHash = 0;
        firewallState.tcp6Indexes = new HashSet<>();
        firewallState.tcp6Hash = 0;
        firewallState.enabled = true;
        synchronized (listeners)
        {
            if (this != null)
            {
                listeners.add(this);
            }
        }
        // Only apps installed at this moment get a rule list here.
        collectInternetApps();
        FirewallAppsReceiver.register(c, this);

        super.onEnable(context);

        KLLog.i(TAG, "enable(): FirewallPlugin was enabled");
    }

    @Override
    public final void onDisable(PluginContext context)
    {
        // setMode does nothing unless isEnabled() is true, so both scopes are reset before
        // super.onDisable; the null whitelist clears the device whitelist and gives the container
        // an empty list.
        setMode(FirewallMode.Disabled, null, SettingsScope.Device);
        setMode(FirewallMode.Disabled, null, SettingsScope.Container);

        // stopServer closes the listening channel and waits for the server thread to end.
        stopServer();
        FirewallAppsReceiver.unregister();

        KLLog.i(TAG, "disable(): FirewallPlugin was disabled");

        super.onDisable(context);
    }

    /**
     * For Device it clears and rebuilds every app's IpRuleList and sets mode; for Container it
     * only records whether filtering is on and copies the whitelist. Calls are ignored while
     * disabled, and an unknown scope throws IllegalArgumentException.
     */
    public final synchronized void setMode(FirewallMode fwMode, Set<String> applicaionsWhiteList, SettingsScope settingsScope)
    {
        if (!this.isEnabled()) return;
        
        switch (settingsScope)
        {
            case Device:
            try
            {
                switch (fwMode)
                {
                    // AllowAllConnections is stored as Disabled, so neither produces any rules in
                    // buildRules.
                    case AllowAllConnections:
                        //fall through
                    case Disabled:
                        for (String packageName : (Set<String>) appNetworkRules.keySet())
                        {
                            ((IpRuleList) appNetworkRules.get(packageName)).reset();
                        }
                        mode = FirewallMode.Disabled;
                        break;
                    // Rule lists are only cleared; buildRules then emits the local deny and remote
                    // allow rules but no reroute rules.
                    case BlockIncomingConnections:
                        for (String packageName : (Set<String>) appNetworkRules.keySet())
                        {
                            ((IpRuleList) appNetworkRules.get(packageName)).reset();
                        }
                        mode = FirewallMode.BlockIncomingConnections;
                        break;
                    case BlockAllConnectionsNotInWhiteAppList:
                    {
                        // Apps that are not in the whitelist get a rule that is later
                        // rerouted to the local proxy; the first rule list is shared by copies
                        IpRuleList restrictedApp = null;
                        for (String packageName : (Set<String>) appNetworkRules.keySet())
                        {
                            IpRuleList rules = (IpRuleList) appNetworkRules.get(packageName);
                            rules.reset();
                            // The package name is lower-cased before the lookup, so only
                            // lower-case whitelist entries can match.
                            if (!applicaionsWhiteList.contains(packageName.toLowerCase()))
                            {
                                if (restrictedApp == null)
                                {
                                    // Kind 2 is the entry kind buildRules reads back with
                                    // listEntries(2) to make reroute rules.
                                    rules.addRule("*:*", 2);
                                    restrictedApp = rules;
                                }
                                else
                                {
                                    // Putting a value for a key already present is not a
                                    // structural change, so the keySet loop goes on. With apps a,
                                    // b and c where only b is whitelisted, whichever of a or c is
                                    // met first gets the "*:*" rule and the other gets a copy of
                                    // that list.
                                    appNetworkRules.put(packageName, restrictedApp.copy());
                                }
                            }
                        }
                        mode = FirewallMode.BlockAllConnectionsNotInWhiteAppList;
                        break;
                    }
                    // Any other mode returns here without storing the whitelist.
                    default:
                        return;
                }
            }
            catch (Exception e)
            {
                // Exceptions, such as a null whitelist reaching the contains call, are logged and
                // swallowed; mode then keeps its old value while the whitelist below is still
                // stored.
                KLLog.e(TAG, e);
            }
            this.whitelist = applicaionsWhiteList;
            break;

            case Container:
            // Any mode other than Disabled, AllowAllConnections included, turns container
            // filtering on.
            this.containerEnabled = (fwMode != FirewallMode.Disabled);

            // set list of packages in whitelist
            this.containerRules = new ArrayList();
            // A null whitelist leaves the container list empty rather than null.
            if (applicaionsWhiteList != null)
                this.containerRules.addAll(applicaionsWhiteList);
            break;

            default:
            throw new IllegalArgumentException("Unexpected settings scope " + settingsScope.name());
        }
    }

    /**
     * Builds the device rules: local deny and remote allow rules for any blocking mode, then one
     * reroute rule per kind-2 entry in each app's list. An entry "*:*" for package a.b becomes
     * "*:*;" plus the FirewallServer endpoint plus ";a.b;*".
     */
    private ArrayList buildRules()
    {
        String rule;
        ArrayList result = new ArrayList();
        if (mode != FirewallMode.AllowAllConnections
            && mode != FirewallMode.Disabled)
        {
            for (String s : localRules)
            {
                rule = s;
                result.add(new FirewallRule(rule, FirewallRuleType.DenyRule));
            }

            for (String s : remoteRules)
            {
                rule = s;
                result.add(new FirewallRule(rule, FirewallRuleType.AllowRule));
            }
        }
        if (mode == FirewallMode.BlockAllConnectionsNotInWhiteAppList)
        {
            for (String packageName : (Set<String>) appNetworkRules.keySet())
            {
                for (Object item : ((IpRuleList) appNetworkRules.get(packageName)).listEntries(2))
                {
                    rule = (String) item + ";127.0.0.1:3127;" + packageName + ";*";
                    result.add(new FirewallRule(rule, FirewallRuleType.RerouteRule));
                }
            }
        }
        return result;
    }

    private synchronized void startServer()
    {
        // isAlive keeps start from being called twice, which would throw
        // IllegalThreadStateException.
        if (!this.server.isAlive())
        {
            this.server.start();
        }
    }

    private synchronized void stopServer()
    {
        if (this.server.isAlive())
        {
            try
            {
                // closeServer also joins the thread, so this returns only after the accept loop
                // has ended.
                this.server.closeServer(true);
            }
            catch (IOException e)
            {
                KLLog.e(TAG, e);
            }
        }
    }

    private void collectInternetApps()
    {
        for (ApplicationInfo ai : packageManager.getInstalledApplications(PackageManager.GET_META_DATA))
        {
            // The plugin's own package and the fixed whitelist are left out, so they are never
            // rerouted.
            if (!ai.packageName.equals(this.getEnvironment().getContext().getPackageName()) && !FirewallPlugin.isWhitelisted(ai.packageName))
            {
                try
                {
                    PackageInfo packageInfo = packageManager.getPackageInfo(ai.packageName, PackageManager.GET_PERMISSIONS);
                    // requestedPermissions is null for apps that request none; the exception that
                    // follows is swallowed like a missing package, and the app gets no entry.
                    for (String p : packageInfo.requestedPermissions)
                    {
                        if (p.equals("android.permission.INTERNET"))
                        {
                            // break stops at the first match, so an app gets one fresh IpRuleList.
                            appNetworkRules.put(ai.packageName, new IpRuleList());
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public static boolean isWhitelisted(String packageName)
    {
        for (String wp : whitelistPackages)
        {
            if (packageName.equals(wp))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the request to every registered listener while holding the listeners lock, so it
     * cannot overlap onEnable's add; an IOException from a listener ends the loop and propagates.
     */
    @Override
    public final void handle(Request request, IO io)
        throws IOException
    {
        synchronized (listeners)
        {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext())
            {
                ((ForbiddenListener) iterator.next()).handleForbidden(request, io);
            }
        }
    }

    /**
     * Looks up the tracked connection behind the request; if it has a remote address, reports
     * "address:port, package" to the BlockPageProvider, then writes the header and block page to
     * the request's output stream.
     */
    @Override
    public final void handleForbidden(Request request, IO io)
        throws IOException
    {
        BlockedConnection blockedConnection = null;

        try
        {
            if (request != null)
            {
                String reqUrl = request.getUrl().toString();
                KLLog.d(TAG, "handleForbiddenConnection(): called with request=" + reqUrl);
                // Any failure, including a null request, leaves blockedConnection null, so nothing
                // is reported but the page is still served.
                blockedConnection = firewallState.getRightConnection(request.getUrl().getHost(), request.getUrl().getPort());
            }
        }
        catch (Exception error)
        {
            KLLog.e(TAG, error);
        }

        // The lock on the BlockPageProvider class serializes reporting and page writing across all
        // threads serving blocked requests.
        synchronized (BlockPageProvider.class)
        {

            boolean isValidAddress = (blockedConnection != null) && (blockedConnection.remoteAddress != null) && (blockedConnection.remoteAddress.getAddress() != null);

            if (isValidAddress)
            {
                // Generate url address from connection
                String url = blockedConnection.remoteAddress.getAddress().toString() + ":" + blockedConnection.remoteAddress.getPort();

                // Extract package name from connection
                String packageName = packageManager.getNameForUid(blockedConnection.uid);
                if (packageName != null)
                {
                    // InetAddress.toString gives "hostname/literal", so an address with no
                    // hostname starts with "/": "/literal:port, pkg" becomes "literal:port, pkg"
                    // below.
                    url = url + ", " + packageManager.getNameForUid(blockedConnection.uid);
                }

                // Remove the leading '/' of the address
                if (url.startsWith("/"))
                {
                    url = url.substring(1);
                }

                if (blockPageProvider !=  null)
                {
                    blockPageProvider.reportBlocked(url);
                }
            }

            if (blockPageProvider != null)
            {
                // try-with-resources closes only the block page stream; the output stream from io
                // is not closed here.
                try (InputStream inputStream = blockPageProvider.openBlockPage())
                {
                    OutputStream outputStream = io.getOutputStream();
                    outputStream.write(httpResponse);
                    StreamUtilities.forward(inputStream, outputStream);
                }
            }
        }
    }
}
