/*
 * Holds SDK info entries by keeping the caller's map itself, cast, not copied.
 */
package ru.rustore.sdk.pay.internal.sdkinfo.data;

import java.util.Map;

public final class SdkInfoHolder {
    public final Map<String, Object> info;

    public SdkInfoHolder(Map<String, ? extends Object> info) {
        this.info = (Map<String, Object>) info;
    }
}
