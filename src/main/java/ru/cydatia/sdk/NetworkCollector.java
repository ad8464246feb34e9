/*
 * Describes the active network for the NETWORK fingerprint: whether one exists, whether it is
 * metered, and whether it uses Wi-Fi, cellular or VPN transport. Each of the five values is passed
 * to ConsentPresenter.putSafe as a lambda rather than computed before the call. The transport
 * checks share the helper hasTransport.
 */
package ru.cydatia.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.json.JSONException;
import org.json.JSONObject;

class NetworkCollector extends DataCollector {

    public NetworkCollector(Context context) {
        super(Cybertonica.Type.NETWORK, context);
    }

    @Override
    public Object collectFingerprint() throws JSONException {
        JSONObject data = new JSONObject();
        ConnectivityManager manager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        ConsentPresenter.putSafe("connected", data, () -> manager.getActiveNetwork() != null);
        ConsentPresenter.putSafe("metered", data, () -> manager.isActiveNetworkMetered());
        ConsentPresenter.putSafe("wifi", data, () -> hasTransport(manager, NetworkCapabilities.TRANSPORT_WIFI));
        ConsentPresenter.putSafe("cellular", data,
                () -> hasTransport(manager, NetworkCapabilities.TRANSPORT_CELLULAR));
        ConsentPresenter.putSafe("vpn", data, () -> hasTransport(manager, NetworkCapabilities.TRANSPORT_VPN));
        return data;
    }

    private static boolean hasTransport(ConnectivityManager manager, int transport) {
        // Looks up the active network again on every call, so the three transport flags come from
        // three separate lookups.
        return manager.getNetworkCapabilities(manager.getActiveNetwork()).hasTransport(transport);
    }
}
