/*
 * Shows one restaurant's detail screen: its city, main and full address, a food picture chosen by
 * list position, and a map centred on a red pin at the restaurant's coordinates. The restaurant
 * arrives through the static restaurant field, which must be set before the activity starts, and
 * is written to the saved state as Gson JSON so it can be restored. onCreate fills the views
 * through ininitiate and wires the buttons in onclick. onResume repeats the set-up if no map was
 * obtained, and both methods hide the fragment in fragment_container.
 */
package com.altato.food;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.altato.home.BaseActivity;
import com.altato.home.DashbordActivity;
import com.altato.jainlibrary.R;
import com.altato.utils.Utils;

public class DetailAddress extends BaseActivity {
	TextView textcityaddress;
	TextView textmainaddress;
	TextView textfulladdress;
	Fragment fragment;
	ImageView foodImage;
	private GoogleMap googleMap;
	private MapFragment mapFragment;
			private TextView imagecall,imagebookmarks,imagecheckin,imageright,imagerate;
			/**
			 * Static, so every instance shares it; onCreate reads it before any view is built, so
			 * it must be non-null by then or setTitle throws.
			 */
			public static Restaurant restaurant;
			private int position = -1;
			@Override
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				// Recreated in a new process, the static field is empty: the restaurant comes back from the saved state.
				if (savedInstanceState != null)
					restaurant = new Gson().fromJson(savedInstanceState.getString("restaurant"), Restaurant.class);
				setContentView(R.layout.detailaddress);
				setTitle(restaurant.getName());
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				// The list position sent by the caller, or 0 when the extra is missing.
				position = getIntent().getIntExtra("Position", 0);
				ininitiate();
				hideSwitcher();
				onclick();

			}

			@Override
			protected void onSaveInstanceState(Bundle outState) {
				super.onSaveInstanceState(outState);
				// The key must match the one read back in onCreate.
				outState.putString("restaurant", new Gson().toJson(restaurant));
			}

			private void ininitiate()
			{
				
				textcityaddress=(TextView)findViewById(R.id.textcityaddress);
				textcityaddress.setText(restaurant.getAddress().getCity());
				textmainaddress=(TextView)findViewById(R.id.textmainaddress);
				textmainaddress.setText(restaurant.getAddress().getMainAdress());
				textfulladdress=(TextView)findViewById(R.id.textfulladdress);
				textfulladdress.setText(restaurant.getAddress().getFullAdress()+" "+
						restaurant.getAddress().getMainAdress()+" "+restaurant.getAddress().getCity());
				imagecall = (TextView)findViewById(R.id.imagecall);
				imagebookmarks = (TextView)findViewById(R.id.imagebookmarks);
				imagecheckin = (TextView)findViewById(R.id.imagecheckin);
				imageright = (TextView)findViewById(R.id.imageright);
				imagerate = (TextView)findViewById(R.id.imagerate);
				foodImage = (ImageView) findViewById(R.id.foodImages);
				// The picture cycles through five drawables by position: position 7 gives 7 % 5 =
				// 2 and food_3. A negative position gives a negative remainder, matches no branch
				// and leaves the layout's own image.
				if(position % 5 == 0){
					foodImage.setImageResource(R.drawable.food_1);
				} else if(position % 5 == 1){
					foodImage.setImageResource(R.drawable.food_2);
				} else if(position % 5 == 2){
					foodImage.setImageResource(R.drawable.food_3);
				} else if(position % 5 == 3){
					foodImage.setImageResource(R.drawable.food_4);
				} else if(position % 5 == 4){
					foodImage.setImageResource(R.drawable.food_5);
				} 
				// A failure here, such as a map that is not ready or coordinates that do not
				// parse, is printed and leaves the map without pin or camera move, while the text
				// views stay filled.
				try {
					initilizeMap();
					googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					// Without the location permission the my-location layer would throw and skip the pin.
					if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						googleMap.setMyLocationEnabled(true);
					googleMap.getUiSettings().setZoomControlsEnabled(true);
					googleMap.getUiSettings().setMyLocationButtonEnabled(false);
					googleMap.getUiSettings().setCompassEnabled(true);
					googleMap.getUiSettings().setRotateGesturesEnabled(true);
					googleMap.getUiSettings().setZoomGesturesEnabled(true);

					// The coordinates are stored as strings on the address and parsed here; zoom
					// level 18 frames the streets around the pin.
					double[] resturantLocation = new double[]{Double.parseDouble(restaurant.getAddress().getLatitude()),Double.parseDouble(restaurant.getAddress().getLongitude())};
					MarkerOptions marker = new MarkerOptions().position(new LatLng(resturantLocation[0], resturantLocation[1])).title(restaurant.getAddress().getCity());
					
					marker.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.pin_red));
					
					googleMap.addMarker(marker);

					CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(resturantLocation[0], resturantLocation[1])).zoom(18).build();

					googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				

			}

			/**
			 * function to load map If map is not created it will create it for you
			 * */
			private void initilizeMap() {
				// Only a call that finds googleMap null fetches the map; later calls reuse it.
				// getMap can return null while the map is not ready, so the next use of googleMap
				// throws inside the caller's try block.
				if (googleMap == null) {
					MapFragment mapFragment = (MapFragment) getFragmentManager()
							.findFragmentById(R.id.detailMap);
					googleMap = mapFragment.getMap();
					// check if map is created successfully or not
					if (googleMap == null) {
					}
				}
			}
			@Override
			public void onResume() {
				// Tries again to get the map, and sets it up, in case it was not ready during onCreate.
				if (googleMap == null)
					ininitiate();
				hideSwitcher();
				super.onResume();
			}
			private void onclick() {
				imagecall.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Passes the restaurant's phone number to Utils.makeCall with the
						// application context.
						Utils.makeCall(getApplicationContext(), restaurant.getPhoneNumber());
					}
				});
				
				imagebookmarks.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// This button and the three below it only show a toast naming the button.
						Toast.makeText(getApplicationContext(), "click imagebookmarks", Toast.LENGTH_SHORT).show();
						
					}
				});
				imagecheckin.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(), "click imagecheckin", Toast.LENGTH_SHORT).show();
						
					}
				});
				imageright.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(), "click imageright", Toast.LENGTH_SHORT).show();
						
					}
				});
				imagerate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplicationContext(), "click imagerate", Toast.LENGTH_SHORT).show();
						
					}
				});
			}

			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Inflates the action bar menu that holds the action_home item handled below.
				getMenuInflater().inflate(R.menu.actionbaricon, menu);
				return true;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) {

				// Returns true for every item, unmatched ones included, so no item is passed on to
				// the superclass.
				switch (item.getItemId()) {
				case android.R.id.home:
					onBackPressed();
					break;
				case R.id.action_home:
					// Starts the dashboard on top of this screen without finishing it.
					Intent intent_detail = new Intent(getApplicationContext(),DashbordActivity.class);
					startActivity(intent_detail);
					break;
				default:
					break;
				}
				return true;
			}
			/**
			 * Hides the fragment in fragment_container rather than removing it, so it keeps its
			 * state and can be shown again; the commit runs asynchronously.
			 */
			private void hideSwitcher() {
				fragment = getFragmentManager().findFragmentById(
						R.id.fragment_container);
				FragmentTransaction ft1 = getFragmentManager()
						.beginTransaction();
				ft1.hide(fragment);
				ft1.commit();
			}


			}
