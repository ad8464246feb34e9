/*
 * A final class that declares no members, so it maps nothing.
 */
package ru.rustore.sdk.pay.internal.purchase.data;

public final class PurchaseMapper {
}
