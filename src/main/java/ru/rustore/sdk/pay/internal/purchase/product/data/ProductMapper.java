/*
 * An empty final class: no fields, no methods, no behavior.
 */
package ru.rustore.sdk.pay.internal.purchase.product.data;

public final class ProductMapper {
}
