package console;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoder (console and tests): Robolectric's own Geocoder shadow keeps addresses
 * per instance, and the app makes a new one per lookup. This one answers the addresses it was last given
 * (the console's !geocoder) for every location.
 */
@Implements(Geocoder.class)
public class GeocoderShadow {
    public static List<Address> found = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int max) {
        return found;
    }

    public static Address address(String subLocality, String thoroughfare, String locality, String subAdminArea) {
        Address address = new Address(new Locale("ar"));
        address.setSubLocality(subLocality);
        address.setThoroughfare(thoroughfare);
        address.setLocality(locality);
        address.setSubAdminArea(subAdminArea);
        return address;
    }
}
