/*
 * The two error kinds a ChoiceCmpCallback can receive.
 */
package com.inmobi.cmp.model

enum class ChoiceError {
    UNKNOWN_CONFIG,
    NETWORK_ERROR
}
