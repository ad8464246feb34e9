package com.inmobi.cmp.core.model

/** A set of ids, stored as JSON by PrivacyStorage. */
data class Vector(val ids: Set<Int> = emptySet())
