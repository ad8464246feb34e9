package ru.cydatia.sdk;

/**
 * Keys of the settings file sdk.properties; intervals are in milliseconds.
 */
enum ConfigurationKey {
    TRACKING_MAX_INTERVAL, TRACKING_MIN_INTERVAL, FINGERPRINT_MIN_INTERVAL, RECEIVER_URL, EXCLUDED_TYPES
}
