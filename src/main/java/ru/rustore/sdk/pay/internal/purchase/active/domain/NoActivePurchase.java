/*
 * Singleton state meaning no purchase is active; compare it by identity.
 */
package ru.rustore.sdk.pay.internal.purchase.active.domain;

public final class NoActivePurchase implements ActivePurchaseState {
    public static final NoActivePurchase INSTANCE = new NoActivePurchase();
}
