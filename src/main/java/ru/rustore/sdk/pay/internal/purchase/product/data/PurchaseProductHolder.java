/*
 * Holds one mutable product info reference, null until it is assigned.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data;

import ru.rustore.sdk.pay.internal.purchase.product.domain.ProductInfo;

public final class PurchaseProductHolder {
    public ProductInfo product;
}
