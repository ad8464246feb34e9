/*
 * An empty final class; it stores nothing and exposes nothing.
 */
package ru.rustore.sdk.pay.internal.sdkinfo.data;

public final class SdkInfoStore {
}
