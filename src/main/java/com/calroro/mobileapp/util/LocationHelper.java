/*
 * Obtains one location fix from the fused provider and caches it in session preferences, at most
 * once per five-minute window. start(context) must run first: it checks Play Services and builds
 * the client and request. startService connects only when the saved timestamp is stale.
 * onConnected then starts high-accuracy updates. The first fix with both coordinates nonzero stops
 * updates, disconnects and stores the time and coordinates. stopService tears this down and
 * unregisters the callbacks, which buildApiClient registers again on the next start.
 */
package com.calroro.mobileapp.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private final String logTag = LocationHelper.class.getSimpleName();
	/**
	 * 5 * 60 * 1000 = 300000 ms; used only to decide staleness, not as the update interval.
	 */
	private final long requestIntervalMs = 5 * 60 * 1000;
	private Context context;
	private GoogleApiClient apiClient;
	private LocationRequest locationRequest;
	private boolean locationUpdatesActive;
	private boolean playServicesAvailable;

	public LocationHelper() {
	}

	public void start(Context context) {
		this.context = context;
		// When Play Services is unavailable no client or request is built, and startService and
		// stopService skip all location work.
		playServicesAvailable = isPlayServicesAvailable();
		if (playServicesAvailable) {
			buildApiClient();
			createLocationRequest();
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		App.logInfo(logTag, "GoogleApiClient.onConnected()");
		// This only checks that the system location service exists; a missing permission surfaces
		// as the SecurityException caught in startLocationUpdates.
		if (hasLocationService()) {
			startLocationUpdates();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		App.logInfo(logTag, "GoogleApiClient.onConnectionSuspended() cause:" + cause);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		App.logDebug(logTag, "GoogleApiClient.onConnectionFailed() " + result.getErrorMessage());
	}

	private boolean hasLocationService() {
		return context.getSystemService(Context.LOCATION_SERVICE) != null;
	}

	private void buildApiClient() {
		// The client is built once and reused by later start calls.
		if (apiClient == null) {
			apiClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
		} else {
			// stopService unregisters the callbacks, so register them again for a new start.
			if (!apiClient.isConnectionCallbacksRegistered(this)) {
				apiClient.registerConnectionCallbacks(this);
			}
			if (!apiClient.isConnectionFailedListenerRegistered(this)) {
				apiClient.registerConnectionFailedListener(this);
			}
		}
	}

	private boolean isPlayServicesAvailable() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	private boolean isLocationStale() {
		// A missing timestamp defaults to 0, so a first run is always stale. For example, a fix
		// stored 200000 ms ago is not stale, because 300000 <= 200000 is false.
		return requestIntervalMs <= System.currentTimeMillis() - SessionPrefs.getLongPref(context, "homeRequestLoc", 0L);
	}

	public void startService() {
		App.logInfo(logTag, "startService()");
		try {
			// Before start has run the flag is still false, so nothing connects.
			if (playServicesAvailable) {
				if (isLocationStale()) {
					connectClient();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stop locating user and disconnect api client
	 */
	public void stopService() {
		App.logInfo(logTag, "stopService()");
		if (playServicesAvailable) {
			// Updates are removed before disconnecting because removal goes through the connected
			// client.
			stopLocationUpdates();
			disconnectClient();
		}
		try {
			if (apiClient != null) {
				apiClient.unregisterConnectionCallbacks(this);
				apiClient.unregisterConnectionFailedListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Private ========================================================================================
	private void createLocationRequest() {
		locationRequest = new LocationRequest();
		// The one-second interval, with a half-second fastest interval, applies only until the
		// first usable fix stops updates.
		locationRequest.setInterval(1000);
		locationRequest.setFastestInterval(500);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	}

	private void startLocationUpdates() {
		App.logInfo(logTag, "start LocationUpdates()");
		try {
			locationUpdatesActive = true;
			LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener );
		} catch (SecurityException se) {
			se.printStackTrace();
		} catch (Exception e) {
			App.recordException(e);
		}
	}

	private void stopLocationUpdates() {
		App.logInfo(logTag, "stop LocationUpdates()");
		try {
			if (locationUpdatesActive) {
				LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
				locationUpdatesActive = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void connectClient() {
		// Skips connect while already connected or connecting, so repeated startService calls do
		// not start a second connection.
		if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
			apiClient.connect();
		}
	}

	private void disconnectClient() {
		try {
			if (apiClient != null && apiClient.isConnected()) {
				apiClient.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Fields =========================================================================================
	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (location == null) {
				App.logDebug(logTag, " onLocationChanged with Null Location");
				return;
			}
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			App.logDebug(logTag, String.format("Location Changed (latitude:%f, longitude:%f)", latitude, longitude));
			// A fix with either coordinate exactly 0 is ignored, and updates keep running.
			if (!(latitude == 0 || longitude == 0)) {
				stopLocationUpdates();
				disconnectClient();
				try {
					// cache location to session
					SessionPrefs.setLongPref(context, "homeRequestLoc", System.currentTimeMillis());
					SessionPrefs.setStringPref(context, "homeLat", String.valueOf(latitude));
					SessionPrefs.setStringPref(context, "homeLng", String.valueOf(longitude));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
}
