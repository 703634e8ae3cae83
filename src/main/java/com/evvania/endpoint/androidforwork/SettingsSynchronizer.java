/*
 * Sends SharedPreferences changes as PutSettings commands and applies received settings lines to
 * preferences. While registered, each preference change whose key passes the filter goes out as a
 * one-entry map, and close unregisters the listener. writeSettings serializes a map into a
 * line-based block that starts with the command name and uid 0 and ends with a blank line.
 * readSettings parses per-setting lines in that form up to a blank line and saves them in one
 * editor commit.
 */
package com.evvania.endpoint.androidforwork;

import android.content.SharedPreferences;

import browser.BrowserSettings;
import app.log.AppLog;
import app.logging.Logger2;
import app.strings.StringUtils2;
import app.antivirus2.UiUtils;

import com.google.common.base.Predicate;
import com.evvania.kmsshared.settings.AbstractSettingsSection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class SettingsSynchronizer implements Closeable, SharedPreferences.OnSharedPreferenceChangeListener {
    public final BrowserSettings commandSender;
    public final Predicate keyFilter;
    public final SharedPreferences preferences;

    /**
     * Registers itself during construction, so the object keeps receiving callbacks until close is
     * called.
     */
    public SettingsSynchronizer(SharedPreferences sharedPreferences, BrowserSettings browserSettings, Predicate keyFilter) {
        this.preferences = sharedPreferences;
        this.commandSender = browserSettings;
        this.keyFilter = keyFilter;
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * For example, the map {volume=3} gives the lines "PutSettings" and "0", then volume, the
     * separator, Integer, the separator and 3, then an empty line. Line breaks inside values
     * become spaces so that each setting stays on one line. Values must be non-null, since
     * getClass is called on each one.
     */
    public static void writeSettings(BufferedWriter bufferedWriter, Map map) throws IOException {
        bufferedWriter.write(ProfileSyncCommandType.PutSettings.name());
        bufferedWriter.newLine();
        bufferedWriter.write(String.valueOf(0L));
        bufferedWriter.newLine();
        // One line per setting: key, type name and value separated by U+0FC4
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            bufferedWriter.write(key);
            bufferedWriter.write("\u0fc4");
            bufferedWriter.write(value.getClass().getSimpleName());
            bufferedWriter.write("\u0fc4");
            bufferedWriter.write(String.valueOf(value).replaceAll("\r", " ").replaceAll("\n", " "));
            bufferedWriter.newLine();
        }
        // The blank line ends the block, because readSettings stops at the first empty line.
        bufferedWriter.newLine();
        bufferedWriter.flush();
    }

    /**
     * Stops at the first empty or null line and saves all collected edits together with commit,
     * which writes synchronously. A number that fails to parse throws NumberFormatException, and
     * the editor is then never committed.
     */
    public final void readSettings(BufferedReader bufferedReader) throws IOException {
        SharedPreferences.Editor editor = this.preferences.edit();
        String line;
        do {
            line = bufferedReader.readLine();
            if (StringUtils2.isNotEmpty(line)) {
                // split drops trailing empty fields, so an empty String value written as key,
                // String and an empty value arrives as two parts and is stored as "" below.
                String[] parts = line.split("\u0fc4");
                String key = parts[0];
                if (parts.length < 2) {
                    String message = "Strange setting: ".concat(line);
                    String tag = Logger2.makeTag("p");
                    for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
                        appLog.warn(tag, message, null);
                    }
                } else {
                    String type = parts[1];
                    String value = "";
                    if (parts.length == 3) {
                        value = parts[2];
                    } else if (!"String".equals(type)) {
                        String message = "Strange setting: ".concat(line);
                        String tag = Logger2.makeTag("p");
                        for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
                            appLog.warn(tag, message, null);
                        }
                        // In a do-while, continue jumps to the loop condition, which re-tests this
                        // non-empty line, so reading goes on with the next line.
                        continue;
                    }
                    // Boxed and primitive spellings reach the same editor call; writeSettings
                    // itself emits the boxed simple name, such as Integer.
                    switch (type) {
                        case "String":
                            editor.putString(key, String.valueOf(value));
                            break;
                        case "Integer":
                        case "int":
                            editor.putInt(key, Integer.parseInt(value));
                            break;
                        case "Long":
                        case "long":
                            editor.putLong(key, Long.parseLong(value));
                            break;
                        case "boolean":
                        case "Boolean":
                            // parseBoolean returns true only for "true", ignoring case, so any
                            // other text is stored as false.
                            editor.putBoolean(key, Boolean.parseBoolean(value));
                            break;
                        case "Float":
                        case "float":
                            editor.putFloat(key, Float.parseFloat(value));
                            break;
                        // Unknown types, such as a set value written under its class name HashSet,
                        // are logged and dropped.
                        default:
                            String message = "Unsupported setting type: ".concat(type);
                            String tag = Logger2.makeTag("p");
                            for (app.log.LogSink appLog : Logger2.getInstance().loggers) {
                                appLog.warn(tag, message, null);
                            }
                            break;
                    }
                }
            }
        } while (StringUtils2.isNotEmpty(line));
        editor.commit();
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() {
        this.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Keys rejected by the filter are ignored. Forced-notification keys are always sent as a
     * boolean read with default false, even after removal. Other keys are sent with their current
     * value, and a removed key, whose getAll lookup returns null, sends nothing. Exceptions on
     * that second path are wrapped and logged, not thrown into the preference callback.
     */
    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (this.keyFilter.apply(key)) {
            BrowserSettings browserSettings = this.commandSender;
            if (AbstractSettingsSection.isForcedNotification(key)) {
                browserSettings.send(new ProfileSyncCommand(ProfileSyncCommandType.PutSettings, false), Collections.singletonMap(key, sharedPreferences.getBoolean(key, false)));
                return;
            }
            try {
                // getAll is used instead of a typed getter because the key alone does not tell the
                // value's type.
                Object value = sharedPreferences.getAll().get(key);
                if (value != null) {
                    browserSettings.send(new ProfileSyncCommand(ProfileSyncCommandType.PutSettings, false), Collections.singletonMap(key, value));
                }
            } catch (Exception e) {
                UiUtils.logException(new IllegalStateException(e), null);
            }
        }
    }
}
