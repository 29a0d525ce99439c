/*
 * Checks GPSTracker under Robolectric by setting which providers are enabled and their last-known
 * fixes on the shadow LocationManager, then building a GPSTracker and reading what it reports. The
 * tracker is built after each change to the shadow, and it is rebuilt whenever that state changes.
 * Geocoder results are set on the tracker's own geocoder field, so address lookups return the
 * prepared list.
 */
package org.pridefen.mvudaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The shadow of the application's LocationManager; providers enabled and fixes set here are
	 * what each GPSTracker built afterwards sees.
	 */
	ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

	/**
	 * Builds a Location holding only a provider and coordinates, which is all setLastKnownLocation
	 * needs here.
	 */
	static Location at(String provider, double lat, double lng) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		return l;
	}

	@Test
	public void givesTheLastKnownLocationAndItsAddress() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(LocationManager.GPS_PROVIDER, 28.61, 77.21));
		GPSTracker gps = new GPSTracker(app);
		Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, "Janpath");
		address.setAddressLine(1, "New Delhi");
		// The shadow Geocoder returns this one address; the expected string joins its two lines
		// with a comma and a space.
		shadowOf(gps.geocoder).setFromLocation(Collections.singletonList(address));

		assertTrue(gps.canGetLocation());
		// GPS availability is also published through the static ClsDeclaration.misGPSEnabled.
		assertTrue(ClsDeclaration.misGPSEnabled);
		assertEquals(28.61, gps.getLatitude(), 0);
		assertEquals(77.21, gps.getLongitude(), 0);
		assertEquals("Janpath, New Delhi", gps.getCompleteAddressString(28.61, 77.21));
	}

	@Test
	public void fallsBackToTheNetworkAndGivesZeroWithoutAFix() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, at(LocationManager.NETWORK_PROVIDER, 19.07, 72.87));
		GPSTracker gps = new GPSTracker(app);
		assertTrue(gps.canGetLocation());
		assertFalse(gps.isGPSEnabled);
		assertEquals(19.07, gps.getLatitude(), 0);

		// The network stays enabled but now has no fix, so both coordinates come back as zero and
		// the address as an empty string.
		locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		gps = new GPSTracker(app);
		assertEquals(0, gps.getLatitude(), 0);
		assertEquals(0, gps.getLongitude(), 0);
		assertEquals("", gps.getCompleteAddressString(19.07, 72.87));

		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// With GPS and the network both off, canGetLocation is false.
		assertFalse(new GPSTracker(app).canGetLocation());
	}
}
