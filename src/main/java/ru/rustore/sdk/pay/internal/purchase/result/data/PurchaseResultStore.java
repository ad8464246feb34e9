/*
 * Owns a single shared subject on which purchase results are published to subscribers.
 */
package ru.rustore.sdk.pay.internal.purchase.result.data;

import ru.rustore.sdk.pay.internal.purchase.result.domain.PurchaseResult;
import ru.rustore.sdk.reactive.subject.MutableSubject;

public final class PurchaseResultStore {
    public final MutableSubject<PurchaseResult> resultSubject = new MutableSubject<>(0, 0, 3, null);
}
