/*
 * Holds a PrivacyStorage, the portal config and an optional ChoiceCmpCallback; it declares no
 * methods.
 */
package presenter

import com.inmobi.cmp.ChoiceCmpCallback
import model.PortalConfig
import storage.PrivacyStorage

class CallbackPresenter(
    val privacyStorage: PrivacyStorage,
    val configProvider: PortalConfig,
    val callback: ChoiceCmpCallback?
)
