/*
 * Loads settings once in init and serves them statically, alongside the app id and the current
 * session id. init reads the bundled properties file. Then, for each ConfigurationKey, a system
 * property wins over the file's value. A key with neither is left unset, and get returns null for
 * it. getExcludedTypes turns a comma-separated setting into type constants.
 */
package ru.cydatia.sdk;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Settings from sdk.properties, shipped with the library. A system property
 * "cybertonica.KEY" overrides the key's value.
 */
final class SdkConfig {

    private static final Properties values = new Properties();
    private static String id;
    private static String sessionId;

    private SdkConfig() { }

    public static void init(Context context) {
        Properties shipped = new Properties();
        // A relative resource name resolves against this class's package. If the file is absent,
        // the stream is null and load throws; that is caught and logged, so only system properties
        // remain.
        try (InputStream in = SdkConfig.class.getResourceAsStream("sdk.properties")) {
            shipped.load(in);
        } catch (Exception exception) {
            Logger.error("Cannot read sdk.properties", exception);
        }
        for (ConfigurationKey key : ConfigurationKey.values()) {
            String value = System.getProperty("cybertonica." + key.name(), shipped.getProperty(key.name()));
            if (value != null) {
                values.setProperty(key.name(), value);
            }
        }
    }

    public static String get(ConfigurationKey key) {
        return values.getProperty(key.name());
    }

    public static List<Cybertonica.Type> getExcludedTypes() {
        List<Cybertonica.Type> types = new ArrayList<>();
        // A value of " A, ,B" yields A and B because blank entries are skipped; an unrecognised
        // name makes valueOf throw IllegalArgumentException.
        for (String name : get(ConfigurationKey.EXCLUDED_TYPES).split(",")) {
            if (!name.trim().isEmpty()) {
                types.add(Cybertonica.Type.valueOf(name.trim()));
            }
        }
        return types;
    }

    /**
     * Sets the app's id and opens a new session.
     */
    public static void setId(String pId) {
        id = pId;
        // Every call starts a new session id, even when the same id is passed again.
        sessionId = UUID.randomUUID().toString();
    }

    public static String getId() {
        return id;
    }

    public static String getSessionId() {
        return sessionId;
    }
}
