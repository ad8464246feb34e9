/*
 * Two singleton states for a card screen, empty and ready. Neither holds data or overrides equals,
 * so each compares by identity.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.card;

public interface CardUiState {

    final class CardUiStateEmpty implements CardUiState {
        public static final CardUiStateEmpty INSTANCE = new CardUiStateEmpty();
    }

    final class CardUiStateReady implements CardUiState {
        public static final CardUiStateReady INSTANCE = new CardUiStateReady();
    }
}
