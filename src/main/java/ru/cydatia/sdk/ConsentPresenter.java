/*
 * Writes a supplier's value into a JSON object under the label; if the supplier throws a
 * null-pointer or security exception, or the put throws, the key is simply left unset.
 */
package ru.cydatia.sdk;

import org.json.JSONException;
import org.json.JSONObject;

class ConsentPresenter {

    public interface ThrowingSupplier<T> {
        T get() throws NullPointerException, SecurityException;
    }

    public static <T> void putSafe(String label, JSONObject json, ThrowingSupplier<T> supplier) {
        try {
            json.put(label, supplier.get());
        } catch (NullPointerException | SecurityException | JSONException ignored) {
        }
    }

}
