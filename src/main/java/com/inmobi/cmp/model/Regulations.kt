/*
 * Four distinct values, GDPR, CCPA, MSPA and NA, with no data.
 */
package com.inmobi.cmp.model

enum class Regulations {
    GDPR, CCPA, MSPA, NA
}
