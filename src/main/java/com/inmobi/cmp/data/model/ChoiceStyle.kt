package com.inmobi.cmp.data.model

/** The app's style for the manager's screens: font resource ids, null for the default font. */
data class ChoiceStyle(val boldFont: Int? = null, val regularFont: Int? = null)
