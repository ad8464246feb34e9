/*
 * Models whether a purchase is active. The nested item subtype offers loaded and loading
 * singletons, and NoActivePurchase in this package covers the case with no purchase.
 */
package ru.rustore.sdk.pay.internal.purchase.active.domain;

public interface ActivePurchaseState {

    interface ActivePurchaseItem extends ActivePurchaseState {

        final class ActivePurchaseItemLoaded implements ActivePurchaseItem {
            public static final ActivePurchaseItemLoaded INSTANCE = new ActivePurchaseItemLoaded();
        }

        final class ActivePurchaseItemLoading implements ActivePurchaseItem {
            public static final ActivePurchaseItemLoading INSTANCE = new ActivePurchaseItemLoading();
        }
    }
}
