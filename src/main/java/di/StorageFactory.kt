/*
 * Each invoke creates a new PrivacyStorage over ServiceLocator's application.
 */
package di

import storage.PrivacyStorage

/** Builds [PrivacyStorage]. */
object StorageFactory : () -> PrivacyStorage {
    override fun invoke() = PrivacyStorage(ServiceLocator.application())
}
