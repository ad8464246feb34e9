package app.cmp.portal

import model.PortalConfig

/** Holds the portal config that the manager loaded. */
class AppConfigHolder {
    @Volatile
    var portalConfig = PortalConfig()
}
