/*
 * Receipt screen state is one of two data-free singletons, empty or ready. Neither overrides
 * equals, so compare them by identity.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.receipt;

public interface ReceiptUiState {

    final class ReceiptUiStateEmpty implements ReceiptUiState {
        public static final ReceiptUiStateEmpty INSTANCE = new ReceiptUiStateEmpty();
    }

    final class ReceiptUiStateReady implements ReceiptUiState {
        public static final ReceiptUiStateReady INSTANCE = new ReceiptUiStateReady();
    }
}
