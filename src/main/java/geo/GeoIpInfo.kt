/*
 * Holds a country code and a region code, each empty by default.
 */
package geo

data class GeoIpInfo(val countryCode: String = "", val regionCode: String = "")
