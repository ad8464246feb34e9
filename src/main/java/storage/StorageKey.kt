package storage

enum class StorageKey(val key: String) {
    PRIVACY_STRING("IABUSPrivacy_String"),
    SAVED_PRIVACY_STRING("SavedPrivacyString")
}
