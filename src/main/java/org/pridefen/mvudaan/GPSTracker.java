package org.pridefen.mvudaan;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The device position at the moment of construction: the last known location of the GPS provider,
 * or else of the network provider. A coordinate of 0 means no position is known.
 */
public class GPSTracker {

	Geocoder geocoder;
	public boolean isGPSEnabled = false, isNetworkEnabled = false;
	Location location;

	public GPSTracker(Context context) {
		geocoder = new Geocoder(context, Locale.getDefault());
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		// Login stores this flag in the data row (isGPSEnabled) after clearing it.
		ClsDeclaration.misGPSEnabled = isGPSEnabled;
		if (isGPSEnabled)
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null && isNetworkEnabled)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	/** True when the GPS or the network provider is on. */
	public boolean canGetLocation() {
		return isGPSEnabled || isNetworkEnabled;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	/** The address lines of the first Geocoder match, joined by ", "; "" when there is none. */
	public String getCompleteAddressString(double latitude, double longitude) {
		String strAdd = "";
		try {
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
					strAdd += (i == 0 ? "" : ", ") + address.getAddressLine(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strAdd;
	}
}
