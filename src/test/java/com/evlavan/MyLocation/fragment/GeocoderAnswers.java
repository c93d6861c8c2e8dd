package com.evlavan.MyLocation.fragment;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Test shadow: every Geocoder answers the address set here (Robolectric's answers per instance). */
@Implements(Geocoder.class)
public class GeocoderAnswers {
    static final List<Address> addresses = new ArrayList<>();

    /** The street line and the city every Geocoder gives; no city gives no address. */
    static void answer(String street, String city) {
        addresses.clear();
        if (city != null) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, street);
            address.setAddressLine(1, city);
            address.setLocality(city);
            addresses.add(address);
        }
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
