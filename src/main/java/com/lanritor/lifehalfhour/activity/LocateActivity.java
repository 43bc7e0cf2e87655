/*
 * Finds the device's position from the last fix the system already holds and turns it into a city
 * and a readable address. It stores these, the coordinates and a located flag in the application
 * object. It never asks for a fresh fix, so with no cached position on any provider the button
 * only reports failure. On open, an address stored earlier is shown if the flag is set.
 */
package com.lanritor.lifehalfhour.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanritor.lifehalfhour.base.BaseActivity;

import java.io.IOException;
import java.util.List;

/**
 * 定位: takes the device's last known location, looks up its city and address and keeps them in
 * MApplication, where the home header and the nearby lists read them.
 */
public class LocateActivity extends BaseActivity {
	private TextView locateresult;
	private Button btn_auto_locate;
	private Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locate);
		setTitleInfo("定位");
		setTitleclickble(false);
		setHeaderView(View.VISIBLE, View.GONE, View.GONE, View.GONE);
		locateresult = (TextView) findViewById(R.id.locateresult);
		btn_auto_locate = (Button) findViewById(R.id.btn_auto_locate);
		geocoder = new Geocoder(this);
		if (getapp().getLocateflag()) locateresult.setText(getapp().getLocate());
		// Permission is asked for on open. dolocate does not wait for the answer and treats a
		// refused permission like a missing fix.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
		}
		btn_auto_locate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dolocate();
			}
		});
	}

	private void dolocate() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		try {
			// GPS is tried first; the network provider is used when GPS has no cached fix.
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// no location permission: same as no location
		}
		if (location == null) {
			SayShort("定位失败");
			return;
		}
		double lat = location.getLatitude(), lon = location.getLongitude();
		String city = null;
		// This starts as coordinate text, such as "30.5,114.3", and is replaced only when the
		// geocoder returns a place.
		String addr = lat + "," + lon;
		try {
			List<Address> list = geocoder.getFromLocation(lat, lon, 1);
			if (list != null && list.size() > 0) {
				city = list.get(0).getLocality();
				if (list.get(0).getMaxAddressLineIndex() >= 0) addr = list.get(0).getAddressLine(0);
				else if (city != null) addr = city;
			}
		} catch (IOException e) {
			// no geocoder service: the coordinates stand for the place
		}
		getapp().setLatitude(lat);
		getapp().setLontitude(lon);
		// city is stored as null when the geocoder fails or returns no locality.
		getapp().setCity(city);
		getapp().setLocate(addr);
		getapp().setLocateflag(true);
		// autolocate comes from BaseActivity and runs only after the stored values are updated.
		autolocate(true);
		locateresult.setText(addr);
		SayShort("定位成功");
	}
}
