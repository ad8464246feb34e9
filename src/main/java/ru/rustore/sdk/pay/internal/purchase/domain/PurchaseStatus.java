/*
 * A purchase status is one of two data-free singletons, open or closed. Neither overrides equals,
 * so identity comparison decides.
 */
package ru.rustore.sdk.pay.internal.purchase.domain;

public interface PurchaseStatus {

    final class PurchaseStatusClosed implements PurchaseStatus {
        public static final PurchaseStatusClosed INSTANCE = new PurchaseStatusClosed();
    }

    final class PurchaseStatusOpen implements PurchaseStatus {
        public static final PurchaseStatusOpen INSTANCE = new PurchaseStatusOpen();
    }
}
