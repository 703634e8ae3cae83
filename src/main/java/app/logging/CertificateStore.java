/*
 * Keeps certificate and key pairs as user data on the first account of one type, through
 * AccountManager. The ';'-separated "aliasesList" entry lists the aliases, and each alias stores
 * its certificate under alias+"_Cert" and its key under alias+"_Key"; getCertificate reads these
 * entries and removeCertificate clears them. getDeviceId runs a CrashReporter task with a
 * two-second limit, and getUuid returns an id cached in memory, then in preferences, or newly
 * generated. The shared instance from getInstance is built without a context, so context must be
 * assigned before any AccountManager or preference method runs.
 */
package app.logging;

import com.google.common.base.Strings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import certificates.CertificateRepository;
import identity.IdProvider;
import app.log.AppLog;
import prefs.DurationConverter;
import tasks.CrashReporter;
import app.text.AlarmEventUtils;
import app.util.SharedHelpers;

import com.google.common.collect.Sets;
import com.evvania.libadminkit.CertificateEntry;
import com.evvania.libadminkit.Certificate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CertificateStore implements CertificateRepository, IdProvider {
    /**
     * Lazily created by getInstance. It is public, so code can also replace it directly.
     */
    public static CertificateStore instance;
    public Context context;

    /**
     * Checks and creates the instance while holding the class lock, so concurrent first calls get
     * the same object.
     */
    public static CertificateStore getInstance() {
        CertificateStore certificateStore;
        synchronized (CertificateStore.class) {
            if (instance == null) {
                instance = new CertificateStore();
            }
            certificateStore = instance;
        }
        return certificateStore;
    }

    @Override
    public void removeCertificate(String alias) {
        String joinStrings = AlarmEventUtils.joinStrings("removeCertificate: ", alias);
        String msg = Logger2.buildTag("");
        // Sends the warning to every listener in Logger2's set, casting each one to AppLog.
        for (Object listener : (Set) Logger2.getInstance().listeners) {
            ((AppLog) listener).warn(msg, joinStrings, null);
        }
        AccountManager accountManager = AccountManager.get(this.context);
        Account[] accountsByType = accountManager.getAccountsByType("");
        // Only the first account of the type is used; if there is none, nothing is removed.
        Account account = accountsByType.length > 0 ? accountsByType[0] : null;
        if (account != null) {
            String userData = accountManager.getUserData(account, "aliasesList");
            // If aliasesList is absent, the cert and key entries are left as they are.
            if (userData != null) {
                accountManager.setUserData(account, alias + "_Cert", null);
                accountManager.setUserData(account, SharedHelpers.appendTwoStrings(new StringBuilder(), alias, "_Key"), null);
                String[] split = userData.split(";");
                // Loading the aliases into a set merges duplicates, and the rewritten list follows
                // HashSet order, not the stored order. For example, "a;b;a" with b removed becomes
                // "a".
                HashSet hashSet = Sets.newHashSetWithExpectedSize(split.length);
                Collections.addAll(hashSet, split);
                hashSet.remove(alias);
                Iterator it = hashSet.iterator();
                StringBuilder builder = new StringBuilder();
                // Joins the remaining aliases with ';'
                try {
                    if (it.hasNext()) {
                        Object first = it.next();
                        Objects.requireNonNull(first);
                        ((Appendable) builder).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                        while (it.hasNext()) {
                            ((Appendable) builder).append((CharSequence) ";");
                            Object next = it.next();
                            Objects.requireNonNull(next);
                            ((Appendable) builder)
                                    .append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                        }
                    }
                } catch (IOException e) {
                    // StringBuilder's append never throws IOException. The catch exists only
                    // because the calls go through Appendable.
                    throw new AssertionError(e);
                }
                String sb = builder.toString();
                // When no alias is left, for example "a" with a removed, the entry is cleared
                // rather than stored as an empty string.
                if (Strings.isNullOrEmpty(sb)) {
                    sb = null;
                }
                accountManager.setUserData(account, "aliasesList", sb);
            }
        }
    }

    @Override
    public final String getDeviceId() {
        try {
            // Creates a new executor on each call and waits up to two seconds. A timeout,
            // interruption, cancellation or failure of the task returns null.
            String str = (String) Executors.newSingleThreadExecutor().submit(new CrashReporter(this)).get(2, TimeUnit.SECONDS);
            // A result made only of '0' and '-' characters, such as "0000-00", counts as no id and
            // gives null. A null result is returned as null.
            if (str == null || !str.replaceAll("[0-]", "").isEmpty()) {
                return str;
            }
            return null;
        } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException unused) {
            return null;
        }
    }

    @Override
    public CertificateEntry getCertificate(String alias, Certificate.Type type) {
        AccountManager accountManager = AccountManager.get(this.context);
        Account[] accountsByType = accountManager.getAccountsByType("");
        Account account = accountsByType.length > 0 ? accountsByType[0] : null;
        if (account != null) {
            String userData = accountManager.getUserData(account, "aliasesList");
            for (String next : userData != null ? Arrays.asList(userData.split(";")) : new ArrayList<String>()) {
                if (alias.equals(next)) {
                    return new CertificateEntry(type, accountManager.getUserData(account, next + "_Cert"), accountManager.getUserData(account, next + "_Key"));
                }
            }
        }
        return null;
    }

    public CertificateStore() {
    }

    public CertificateStore(Context context) {
        this.context = context;
    }

    /**
     * With z false, returns an empty string and does no lookup. Otherwise it checks the in-memory
     * settings, then the "global_v2" preferences, then generates a new id.
     */
    public String getUuid(boolean z) {
        if (!z) {
            return "";
        }
        String uuid = (String) AnalyticsConnectionSettings.getInstance().settings.uuid;
        if (TextUtils.isEmpty(uuid)) {
            uuid = DurationConverter.getString(this.context, "global_v2", "uuid");
            if (TextUtils.isEmpty(uuid)) {
                // A 36-character random UUID with its four dashes removed gives 32 characters. It
                // is saved to preferences and then cached in memory, so later calls return it from
                // memory.
                uuid = UUID.randomUUID().toString().replace("-", "");
                DurationConverter.putString(this.context, "global_v2", "uuid", uuid);
            }
            AnalyticsConnectionSettings.getInstance().settings.uuid = uuid;
        }
        return uuid;
    }
}
