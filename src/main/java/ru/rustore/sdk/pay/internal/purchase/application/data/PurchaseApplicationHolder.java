/*
 * Holds one mutable application info reference, null until some caller assigns it.
 */
package ru.rustore.sdk.pay.internal.purchase.application.data;

import ru.rustore.sdk.pay.internal.purchase.application.domain.PurchaseApplicationInfo;

public final class PurchaseApplicationHolder {
    public PurchaseApplicationInfo purchase;
}
