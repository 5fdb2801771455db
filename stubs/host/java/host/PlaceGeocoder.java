// Stand-in for the phone's geocoding service behind android.location.Geocoder (see the class comment).
package host;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the phone's geocoding service behind android.location.Geocoder: every Geocoder the
 * app makes names a fix with the one place set by {@link #setPlace} (none until then). Robolectric's
 * own shadow keeps its answer per instance, out of reach when the app makes its own Geocoder.
 * Use with @Config(shadows = PlaceGeocoder.class).
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {

	private static Address place;

	/** The province, city (null for a municipality: the province stands for it) and district. */
	public static void setPlace(String province, String city, String district) {
		place = new Address(Locale.CHINA);
		place.setAdminArea(province);
		place.setLocality(city);
		place.setSubLocality(district);
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> list = new ArrayList<Address>();
		if (place != null && maxResults > 0) {
			Address a = new Address(Locale.CHINA);
			a.setAdminArea(place.getAdminArea());
			a.setLocality(place.getLocality());
			a.setSubLocality(place.getSubLocality());
			a.setLatitude(latitude);
			a.setLongitude(longitude);
			list.add(a);
		}
		return list;
	}

	@Resetter
	public static void reset() {
		place = null;
	}
}
