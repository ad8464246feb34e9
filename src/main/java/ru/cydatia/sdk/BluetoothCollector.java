/*
 * Builds a Bluetooth fingerprint as a JSON object: whether an adapter exists, and then, through
 * putSafe, whether it is enabled, its name and the number of bonded devices.
 */
package ru.cydatia.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BluetoothCollector extends DataCollector {

    public BluetoothCollector(Context context) {
        super(Cybertonica.Type.BLUETOOTH, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        BluetoothManager manager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // On a device with no Bluetooth service or no adapter, adapter is null and supported
        // records false.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        data.put("supported", adapter != null);
        // Without the BLUETOOTH_CONNECT permission these reads throw SecurityException.
        ConsentPresenter.putSafe("enabled", data, () -> adapter.isEnabled());
        ConsentPresenter.putSafe("name", data, () -> adapter.getName());
        // Only the count of bonded devices is stored, not the devices themselves.
        ConsentPresenter.putSafe("bondedDevices", data, () -> adapter.getBondedDevices().size());
        return data;
    }
}
