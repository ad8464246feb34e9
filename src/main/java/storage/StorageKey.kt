package storage

enum class StorageKey(val key: String) {
    PRIVACY_STRING("IABUSPrivacy_String"),
    SAVED_PRIVACY_STRING("SavedPrivacyString"),

    // The setting that points the manager at its portal: the base URL of the config files.
    PORTAL_BASE_URL("cmp_portal_base_url")
}
