package eularepositoryimpl;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvania.kmsshared.settings.Settings;

import java.util.Date;
import java.util.regex.Pattern;

import bytes.ByteBlock;
import euladata.EulaRepository;

/**
 * Keeps the agreement state in the general settings section. The acceptance date is kept in a
 * preferences file of its own: it is recorded the first time the agreement is seen accepted.
 */
public final class EulaRepositoryImpl implements EulaRepository {
    public static final String TAG = "EulaRepository";

    /** The agreement version this product ships; an accepted version equal to it is current. */
    public static final int CURRENT_EULA_VERSION = 18;

    private static final String PREFERENCES_NAME = "eula_repository";
    private static final String KEY_ACCEPTANCE_DATE = "acceptance_date";

    public final Context context;
    public final Settings settings;
    public final Tracker tracker;
    private final SharedPreferences preferences;

    public EulaRepositoryImpl(Context context, Settings settings) {
        this.context = context;
        this.settings = settings;
        this.tracker = new Tracker(String.valueOf(CURRENT_EULA_VERSION));
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getEulaInfo() {
        return this.tracker.eulaId;
    }

    @Override
    public synchronized Date getAcceptanceDate() {
        long stored = this.preferences.getLong(KEY_ACCEPTANCE_DATE, 0L);
        if (stored == 0L && this.settings.getGeneralSettings().getAcceptedEulaVersion() == CURRENT_EULA_VERSION) {
            stored = System.currentTimeMillis();
            this.preferences.edit().putLong(KEY_ACCEPTANCE_DATE, stored).apply();
        }
        return new Date(stored);
    }

    /**
     * Tells whether a block of bytes lists this product's agreement: a bare id, or an ini-style
     * list of ids (one per line, comma or space separated, an optional "key=" before each).
     */
    public static final class Tracker {
        private static final Pattern SEPARATORS = Pattern.compile("[\\s,;]+");

        public final String eulaId;

        public Tracker(String eulaId) {
            this.eulaId = eulaId;
        }

        public boolean contains(ByteBlock block) {
            if (block == null || block.size() == 0) {
                return false;
            }
            for (String line : block.asText().split("\\r?\\n")) {
                String entry = line.trim();
                if (entry.isEmpty() || entry.startsWith(";") || entry.startsWith("#") || entry.startsWith("[")) {
                    continue;
                }
                int eq = entry.indexOf('=');
                if (eq >= 0) {
                    entry = entry.substring(eq + 1);
                }
                for (String id : SEPARATORS.split(entry)) {
                    if (this.eulaId.equals(id.trim())) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
