/*
 * Receives a ChoiceError; ChoiceCmp stores one given to startChoice.
 */
package com.inmobi.cmp

import com.inmobi.cmp.model.ChoiceError

interface ChoiceCmpCallback {
    fun onCmpError(error: ChoiceError)
}
