// Stand-in for the Samsung Knox SDK's ExchangeAccountPolicy: Exchange accounts kept in memory.
package com.samsung.android.knox.accounts;

import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Exchange accounts added by the administrator. An account is known by domain, user and server;
 * ids are given out from 1 up, and -1 means no such account. A new account stays pending until
 * the accounts-changed broadcast announces it.
 */
public class ExchangeAccountPolicy {

    public static final String ACTION_ACCOUNTS_CHANGED = "com.samsung.android.knox.intent.action.EXCHANGE_ACCOUNTS_CHANGED";

    private final Context context;
    private final Map<Long, ExchangeAccount> accounts = new LinkedHashMap<>();
    private final java.util.Set<Long> pending = new java.util.HashSet<>();
    private long nextId = 1;

    public ExchangeAccountPolicy(Context context) {
        this.context = context;
    }

    public synchronized long addNewAccount(ExchangeAccount account) {
        long existing = getAccountId(account.easDomain, account.easUser, account.serverAddress);
        if (existing != -1) {
            accounts.put(existing, account);
            return existing;
        }
        long id = nextId++;
        accounts.put(id, account);
        pending.add(id);
        return id;
    }

    public synchronized long getAccountId(String domain, String user, String server) {
        for (Map.Entry<Long, ExchangeAccount> entry : accounts.entrySet()) {
            ExchangeAccount account = entry.getValue();
            if (same(domain, account.easDomain) && same(user, account.easUser) && same(server, account.serverAddress)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    public synchronized boolean deleteAccount(long id) {
        pending.remove(id);
        return accounts.remove(id) != null;
    }

    /** Drops an account that was added but not announced yet. */
    public synchronized void removePendingAccount(String email, String user, String domain, String server) {
        Iterator<Map.Entry<Long, ExchangeAccount>> it = accounts.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, ExchangeAccount> entry = it.next();
            ExchangeAccount account = entry.getValue();
            if (pending.contains(entry.getKey()) && same(email, account.emailAddress) && same(user, account.easUser)
                    && same(domain, account.easDomain) && same(server, account.serverAddress)) {
                pending.remove(entry.getKey());
                it.remove();
            }
        }
    }

    public synchronized boolean setSSL(boolean enable, long id) {
        ExchangeAccount account = accounts.get(id);
        if (account == null) {
            return false;
        }
        account.useSSL = enable;
        return true;
    }

    public synchronized boolean setAcceptAllCertificates(boolean accept, long id) {
        ExchangeAccount account = accounts.get(id);
        if (account == null) {
            return false;
        }
        account.acceptAllCertificates = accept;
        return true;
    }

    public synchronized boolean setSyncSchedules(int peak, int offPeak, int roaming, long id) {
        ExchangeAccount account = accounts.get(id);
        if (account == null) {
            return false;
        }
        account.syncInterval = peak;
        account.offPeak = offPeak;
        account.roamingSchedule = roaming;
        return true;
    }

    public synchronized ExchangeAccount getAccountDetails(long id) {
        return accounts.get(id);
    }

    public void sendAccountsChangedBroadcast() {
        synchronized (this) {
            pending.clear();
        }
        context.sendBroadcast(new Intent(ACTION_ACCOUNTS_CHANGED));
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
