/*
 * One method maps the string jsonString to a PortalConfig.
 */
package app.cmp.portal

import model.PortalConfig

interface ConfigParser {
    fun parseConfig(jsonString: String): PortalConfig
}
