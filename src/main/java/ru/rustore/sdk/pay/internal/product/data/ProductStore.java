/*
 * An empty final class that holds no state and defines no behavior.
 */
package ru.rustore.sdk.pay.internal.product.data;

public final class ProductStore {
}
