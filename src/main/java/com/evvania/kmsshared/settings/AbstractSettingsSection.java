/*
 * Stores one section's settings in SharedPreferences, addressing each value by a section:name key,
 * and tells subscribers about changes. Reads go straight to the preferences; writes collect in an
 * Editor and take effect only when one of its commit methods runs. For each changed key under its
 * prefix, the section notifies that key's subscribers on the executor and then schedules a
 * debounced notification for subscribers registered under the bare prefix. Objects are stored as
 * Java-serialized bytes in Base64 text.
 */
package com.evvania.kmsshared.settings;

import codec.Base64Codec;
import codec.Base64Processor;
import app.log.AppLog;
import app.logging.Logger2;
import app.text.AlarmEventUtils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.evvania.endpoint.androidforwork.NotifyTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

import result.UnitResult;

public abstract class AbstractSettingsSection implements SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = AbstractSettingsSection.class.getSimpleName();
    private static final String SECTION_NAME_DELIMITER = ":";
    private static final String NOTIFICATION_TRIGGER = "notificationTrigger";
    private static final long DEBOUNCE_MS = 50L;

    private final SettingsDebouncer mSettingsDebouncer;
    private final SharedPreferences mPreferences;
    private final Base64Processor mBase64Processor;
    private final Executor mExecutor;
    private final String mKeyPrefix;
    /**
     * Maps a full key (prefix plus name) to its subscribers; the key equal to the bare prefix
     * holds whole-section subscribers. Copy-on-write lists let notification iterate while others
     * add or remove.
     */
    private final Map<String, CopyOnWriteArrayList<SettingsSubscriber>> mSubscribers = new ConcurrentHashMap<>();

    public AbstractSettingsSection(SharedPreferences preferences,
            Base64Processor base64Processor,
            Executor executor,
            String keyPrefix,
            CoroutineDispatcher workDispatcher)
    {
        mPreferences = preferences;
        mBase64Processor = base64Processor;
        mExecutor = executor;
        // Example: a prefix of net gives net:, which a key must start with for
        // onSharedPreferenceChanged to act on it.
        mKeyPrefix = AlarmEventUtils.concat2(keyPrefix, SECTION_NAME_DELIMITER);
        mSettingsDebouncer = new SettingsDebouncer(workDispatcher, DEBOUNCE_MS);
        mPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    public boolean contains(String str, String str2) {
        return this.mPreferences.contains(makeUniqueKey(str, str2));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys outside this section are ignored, so sections that share one preferences file do
        // not notify each other.
        if (key == null || !key.startsWith(mKeyPrefix)) {
            return;
        }
        // Per-key subscribers are notified on every change; a key nobody subscribed to gives a
        // null list, which does nothing.
        notifySubscribers(mSubscribers.get(key));
        // Whole-section subscribers go through the 50 ms debouncer instead, so a burst of key
        // changes need not notify them once per key.
        mSettingsDebouncer.debounce(() -> notifySubscribersFor(this));
    }

    public boolean getBoolean(String section, String name, boolean defValue) {
        return this.mPreferences.getBoolean(makeUniqueKey(section, name), defValue);
    }

    public <T extends Enum<T>> T getEnumValue(String section, String name, Class<T> cls, T defValue) {
        // The default is used only when nothing is stored. A stored name that matches no constant
        // makes Enum.valueOf throw IllegalArgumentException, and defValue must not be null because
        // its name is read first.
        return Enum.valueOf(cls, this.mPreferences.getString(makeUniqueKey(section, name), defValue.name()));
    }

    public int getInt(String section, String name, int defValue) {
        return this.mPreferences.getInt(makeUniqueKey(section, name), defValue);
    }

    public long getLong(String section, String name, long defValue) {
        return this.mPreferences.getLong(makeUniqueKey(section, name), defValue);
    }

    public <T> T getObject(String section, String name, T t2) {
        // An absent key reads as null, which deserialize turns into the given default.
        return deserialize(this.mPreferences.getString(makeUniqueKey(section, name), null), t2);
    }

    public String getString(String section, String name, String defValue) {
        return this.mPreferences.getString(makeUniqueKey(section, name), defValue);
    }

    private UnitResult notifySubscribersForPrefix() {
        // The bare prefix is the key that addSubscriberForKey uses for an empty name.
        CopyOnWriteArrayList<SettingsSubscriber> subscribers = mSubscribers.get(mKeyPrefix);
        this.notifySubscribers(subscribers);
        return UnitResult.INSTANCE;
    }

    public class Editor implements SettingsEditor {

        /**
         * Each Editor wraps its own preferences editor, so puts collect privately until one of the
         * commits below writes them.
         */
        private final android.content.SharedPreferences.Editor mEditor = AbstractSettingsSection.this.mPreferences.edit();

        @Override
        public boolean commit() {
            return this.mEditor.commit();
        }

        @Override
        public boolean commitAndNotify() {
            String notificationTriggerKey = mKeyPrefix + NOTIFICATION_TRIGGER;
            // Flips a trigger value stored under this section's prefix, so each such commit
            // changes at least one key the listener accepts. The first call stores false because
            // the default read is true.
            mEditor.putBoolean(notificationTriggerKey, !AbstractSettingsSection.this.mPreferences.getBoolean(notificationTriggerKey, true));
            return mEditor.commit();
        }

        @Override
        public boolean commitWithoutEvent() {
            // This section's listener is removed while the commit runs and added back afterwards,
            // so changes reported during the commit reach none of its subscribers.
            AbstractSettingsSection.this.mPreferences.unregisterOnSharedPreferenceChangeListener(AbstractSettingsSection.this);
            boolean commit = mEditor.commit();
            AbstractSettingsSection.this.mPreferences.registerOnSharedPreferenceChangeListener(AbstractSettingsSection.this);
            return commit;
        }

        public void putBoolean(String groupName, String key, boolean value) {
            this.mEditor.putBoolean(makeUniqueKey(groupName, key), value);
        }

        public <T extends Enum<T>> void putEnumValue(String section, String key, T value) {
            this.mEditor.putString(makeUniqueKey(section, key), value.name());
        }

        public void putInt(String section, String key, int value) {
            this.mEditor.putInt(makeUniqueKey(section, key), value);
        }

        public void putLong(String groupName, String key, long value) {
            this.mEditor.putLong(makeUniqueKey(groupName, key), value);
        }

        public void putObject(String key, String value, Object str) {
            // The arguments are section, name and then the object to serialize.
            mEditor.putString(makeUniqueKey(key, value), serialize(str));
        }

        public void putString(String str, String str2, String str3) {
            this.mEditor.putString(makeUniqueKey(str, str2), str3);
        }

        @SuppressLint("CommitPrefEdits")
        public Editor() {
        }

        private String serialize(Object object) {
            ObjectOutputStream objectOutputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(object);
                byte[] rawBytes = byteArrayOutputStream.toByteArray();
                // The bytes are Base64 encoded with flag 2, the same flag deserialize decodes
                // with, so the two must stay matched.
                return ((Base64Codec) mBase64Processor).encode(rawBytes, 2);
            } catch (IOException e) {
                final String message = serializationFailedMessage();

                final String tag = Logger2.formatTag(TAG);
                for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
                    appLog.error(tag, message, e);
                }

                // On failure the error goes to every log sink, and an empty string is stored
                // instead of an exception being thrown.
                return "";
            } finally {
                closeQuietly(objectOutputStream);
                closeQuietly(byteArrayOutputStream);
            }
        }
    }

    private <T> T deserialize(String str, T t) {
        if (str == null) {
            return t;
        }
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(((Base64Codec) this.mBase64Processor).decode(str, 2));
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // The cast is unchecked, so a stored object of another type raises ClassCastException
            // in the caller, not in the catch below.
            return (T) objectInputStream.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            String message = deserializationFailedMessage();

            final String tag = Logger2.formatTag(TAG);
            for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
                appLog.error(tag, message, e);
            }

            return t;
        } finally {
            closeQuietly(objectInputStream);
            closeQuietly(byteArrayInputStream);
        }
    }

    public void addSubscriberForKey(SettingsSubscriber settingsSubscriber, String str) {
        // The lock makes getting or creating a key's list atomic, so two callers cannot install
        // separate lists for one key.
        synchronized (mSubscribers) {
            String fullKey = mKeyPrefix + str;
            CopyOnWriteArrayList<SettingsSubscriber> sectionSubscribers = mSubscribers.get(fullKey);
            if (sectionSubscribers == null) {
                sectionSubscribers = new CopyOnWriteArrayList<>();
                mSubscribers.put(fullKey, sectionSubscribers);
            }
            // A subscriber already present for the key is not added again.
            if (!sectionSubscribers.contains(settingsSubscriber)) {
                sectionSubscribers.add(settingsSubscriber);
            }
        }
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Static bridge that lets the debounced lambda reach the private prefix notification.
     */
    public static UnitResult notifySubscribersFor(final AbstractSettingsSection abstractSettingsSection)
    {
        return abstractSettingsSection.notifySubscribersForPrefix();
    }

    public static boolean isForcedNotification(String prefKey) {
        String forcedNotificationKey = SECTION_NAME_DELIMITER + NOTIFICATION_TRIGGER;
        // Example: net:notificationTrigger ends with :notificationTrigger, so it counts as the
        // forced trigger key of any section.
        return prefKey.endsWith(forcedNotificationKey);
    }

    private void notifySubscribers(CopyOnWriteArrayList<SettingsSubscriber> list) {
        if (list == null) {
            return;
        }

        for (final SettingsSubscriber subscriber : list) {
            // Each subscriber gets its own task on the executor, so subscribers run wherever the
            // executor runs them, not inline here.
            mExecutor.execute(new NotifyTask(subscriber, 4));
        }
    }

    private static String makeUniqueKey(String str, String str2) {
        // Example: section net and name port give net:port; the section prefix is not added here.
        return AlarmEventUtils.concat3(str, ":", str2);
    }

    public void removeSubscriberForKey(SettingsSubscriber settingsSubscriber, String str) {
        synchronized (this.mSubscribers) {
            String fullKey = this.mKeyPrefix + str;
            CopyOnWriteArrayList<SettingsSubscriber> sectionSubscribers = this.mSubscribers.get(fullKey);
            if (sectionSubscribers != null) {
                sectionSubscribers.remove(settingsSubscriber);
            }
        }
    }

    private static String nonAddedListenerMessage(SettingsSubscriber subscriber, String str) {
        return "Try to remove non-added listener: " + subscriber.toString() + " for key: " + str;
    }

    private static String duplicateListenerMessage(SettingsSubscriber subscriber, String str) {
        return "Try to add duplicated listener: " + subscriber.toString() + " for key " + str;
    }

    private static String serializationFailedMessage() {
        return "Serialization failed";
    }

    private static String deserializationFailedMessage() {
        return "Deserialization failed";
    }
}
