package app.cmp.portal

import org.json.JSONObject

/** The ints of the array under [key]; a missing key gives an empty list. */
fun JSONObject.readIntList(key: String): List<Int> =
    optJSONArray(key)?.let { array -> (0 until array.length()).map { array.getInt(it) } }.orEmpty()

/** The strings of the array under [key]; a missing key gives an empty list. */
fun JSONObject.readStringList(key: String): List<String> =
    optJSONArray(key)?.let { array -> (0 until array.length()).map { array.getString(it) } }.orEmpty()
