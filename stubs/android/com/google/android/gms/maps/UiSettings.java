/* Stand-in (stubs/) for Google Maps' UiSettings: it keeps the two switches the app sets. */
package com.google.android.gms.maps;

public class UiSettings {
    boolean compassEnabled;
    boolean myLocationButtonEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
