package ksn.discovery;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import accessibility2.AccessibilityDispatcher;
import accessibility2.EventListener;
import app.antitheft.AdminCommand;
import app.customization.BitSetNode;
import app.customization.ProxyComponent;
import app.customization.SignedConfigHolder;
import app.logging.UpdateStartCallback;
import app.messaging.NotificationHelper;
import app.persistence.StreamSerializer;
import app.scheduler.CoreUtils;
import app.stage.ProductLocatorInitStep;
import app.storage.StorageUtils;
import com.norsavia.core.SdkInitializationStage;
import com.norsavia.license.SdkLicenseViolationException;
import com.norsavia.settings.Settings2;
import com.norsavia.updater.Updater;
import network.ProxyStatus;
import proxy.settings.ProxySettingsObserverHolder;

/**
 * A small carrier whose role its constructor picks:
 * <ul>
 * <li>{@code (Bundle)}: the install referrer details that the Play Store service returned;</li>
 * <li>{@code (owner, kind)}: a handle on its owner. Kind 6 hands accessibility events to the owning
 * dispatcher's listeners on the calling thread, kind 12 reports the failure of the owning command,
 * kind 14 saves and loads the owning {@link Settings2}, and kind 16 holds the owning request for
 * the dialog that shows it;</li>
 * <li>{@code (5)}: the registry of the SDK components, each started when its initialization stage
 * is reached;</li>
 * <li>{@link #getInstance()}: the normalizer of component lists.</li>
 * </ul>
 * The statics keep the KSN discovery handler that the signed configuration sets up.
 */
public final class ContentInfoBuilder implements EventListener, StreamSerializer {
    private static final ContentInfoBuilder INSTANCE = new ContentInfoBuilder(0);
    /** Marks a stream written by {@link #writeTo}; anything else leaves the settings as they are. */
    private static final int SETTINGS_MAGIC = 0x53444B31;

    private static volatile DiscoveryHandler discoveryHandler;
    private static volatile Context readyContext;

    public final int kind;
    /** The owner; {@link #value} and {@link #service} name the same object. */
    public final Object owner;
    public final Object value;
    public final Object service;
    public final Bundle bundle;
    /** Kind 5: the components by number; component 0 observes the proxy settings. */
    public final HashMap<Integer, ProxyComponent> components;

    public ContentInfoBuilder(int kind) {
        this(null, kind);
    }

    public ContentInfoBuilder(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = owner;
        this.service = owner;
        this.bundle = null;
        if (kind == 5) {
            this.components = new HashMap<>();
            this.components.put(0, new ProxySettingsObserverHolder());
            this.components.put(1, new ProductLocatorInitStep());
        } else {
            this.components = null;
        }
    }

    public ContentInfoBuilder(Bundle bundle) {
        this.kind = 0;
        this.owner = null;
        this.value = null;
        this.service = null;
        this.bundle = bundle;
        this.components = null;
    }

    /**
     * Kind 5: the initialization has reached {@code reached}; every component bound to that stage
     * starts with the node, in the order of its number.
     */
    public void recordStage(SdkInitializationStage reached, BitSetNode node) {
        for (int key = 0; key < components.size(); key++) {
            ProxyComponent component = components.get(key);
            if (component != null && component.getStage() == reached) {
                component.startObserving(node);
            }
        }
    }

    /** Kind 5: what the proxy settings component (number 0) offers once it has started, else null. */
    public ProxyStatus getCurrent() {
        ProxyComponent component = components.get(0);
        return component == null ? null : component.getStatus();
    }

    /** Sets up the KSN discovery handler from the signed configuration; a later call replaces it. */
    public static void configure(SignedConfigHolder configStore) {
        discoveryHandler = new DiscoveryHandler(configStore);
    }

    /**
     * The SDK has finished starting; the application context is kept for the discovery handler's
     * notifications, which may come from the engine on any thread from now on.
     */
    public static void markReady(Context context) {
        readyContext = context.getApplicationContext();
    }

    /**
     * Kind 1: starts an automatic update of all bases on the SDK's executor and returns whether it
     * was started (false before the SDK has started). The updater's events go to a helper holding
     * the builder, the context and the callback: a finished update stops the callback, and a
     * missing network makes the helper wait for one and call this again. The update is asked to
     * stop once the callback's starter is cancelled.
     */
    public static boolean start(ContentInfoBuilder updater, Context context, UpdateStartCallback callback) {
        if (!CoreUtils.started) {
            return false;
        }
        NotificationHelper events = new NotificationHelper(updater, context, callback);
        ((ExecutorService) StorageUtils.lazyExecutorB.get()).submit(() -> {
            try {
                Updater.getInstance().updateAllBases((event, code) -> {
                    events.onUpdateEvent(event, code);
                    return !callback.onUpdateEvent(event, code);
                });
            } catch (SdkLicenseViolationException | RuntimeException e) {
                // Reported as a finished update with a failure, which ends the callback.
                events.onUpdateEvent(4, 2);
            }
        });
        return true;
    }

    /**
     * Kind 14: loads the settings saved by {@link #writeTo} into the owning Settings2. Fields not in
     * the stream keep their values; a stream of another format changes nothing.
     */
    @Override
    public void readFrom(InputStream inputStream) throws IOException {
        Settings2 settings = (Settings2) owner;
        DataInputStream in = new DataInputStream(inputStream);
        if (in.readInt() != SETTINGS_MAGIC) {
            return;
        }
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            char type = in.readChar();
            Object read;
            switch (type) {
                case 'Z': read = in.readBoolean(); break;
                case 'I': read = in.readInt(); break;
                case 'J': read = in.readLong(); break;
                case 'S': read = in.readBoolean() ? in.readUTF() : null; break;
                case 'B': {
                    int length = in.readInt();
                    byte[] bytes = null;
                    if (length >= 0) {
                        bytes = new byte[length];
                        in.readFully(bytes);
                    }
                    read = bytes;
                    break;
                }
                default:
                    throw new IOException("Unknown settings field type: " + type);
            }
            Field field = persistedField(name);
            if (field != null && typeCode(field.getType()) == type) {
                try {
                    field.set(settings, read);
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    /**
     * Kind 14: writes the public settings of the owning Settings2 (booleans, numbers, strings and
     * byte arrays) by name. The caches and the dirty flags are not saved.
     */
    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        Settings2 settings = (Settings2) owner;
        DataOutputStream out = new DataOutputStream(outputStream);
        java.util.List<Field> fields = new java.util.ArrayList<>();
        for (Field field : Settings2.class.getFields()) {
            if (persistedField(field.getName()) != null) {
                fields.add(field);
            }
        }
        out.writeInt(SETTINGS_MAGIC);
        out.writeInt(fields.size());
        try {
            for (Field field : fields) {
                char type = typeCode(field.getType());
                out.writeUTF(field.getName());
                out.writeChar(type);
                Object fieldValue = field.get(settings);
                switch (type) {
                    case 'Z': out.writeBoolean((Boolean) fieldValue); break;
                    case 'I': out.writeInt((Integer) fieldValue); break;
                    case 'J': out.writeLong((Long) fieldValue); break;
                    case 'S':
                        out.writeBoolean(fieldValue != null);
                        if (fieldValue != null) {
                            out.writeUTF((String) fieldValue);
                        }
                        break;
                    default: {
                        byte[] bytes = (byte[]) fieldValue;
                        out.writeInt(bytes == null ? -1 : bytes.length);
                        if (bytes != null) {
                            out.write(bytes);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IOException(e);
        }
        out.flush();
    }

    /** The Settings2 field of that name when it is saved, else null. */
    private static Field persistedField(String name) {
        if (name.equals("dirty") || name.equals("changed")) {
            return null;
        }
        try {
            Field field = Settings2.class.getField(name);
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || typeCode(field.getType()) == 0) {
                return null;
            }
            return field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static char typeCode(Class<?> type) {
        if (type == boolean.class) {
            return 'Z';
        } else if (type == int.class) {
            return 'I';
        } else if (type == long.class) {
            return 'J';
        } else if (type == String.class) {
            return 'S';
        } else if (type == byte[].class) {
            return 'B';
        }
        return 0;
    }

    public static ContentInfoBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Normalizes a ';'-separated list of component names: names are trimmed, empty ones dropped
     * and each name kept once, in its first place. Null or blank input gives "".
     */
    public String normalize(String components) {
        if (components == null) {
            return "";
        }
        Set<String> names = new LinkedHashSet<>();
        for (String part : components.split(";")) {
            String name = part.trim();
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return String.join(";", names);
    }

    /** Ends the owning command (kind 12) with the given failure status. */
    public void reportFailure(int status) {
        ((AdminCommand) owner).reportError(status);
    }

    /** Kind 6: the event goes to the owning dispatcher's listeners before this returns. */
    @Override
    public void onAccessibilityEvent(AccessibilityService accessService, AccessibilityEvent event) {
        AccessibilityDispatcher.dispatchEvent((AccessibilityDispatcher) owner, accessService, event);
    }
}
