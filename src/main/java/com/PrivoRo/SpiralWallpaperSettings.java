/*
 * A settings screen that builds an empty preference screen and immediately launches PromoActivity
 * with texts, layout and URLs passed as extras. When that promo returns under request code 99,
 * this activity finishes too. It also finishes when a dialog it listens to is dismissed.
 */
package com.PrivoRo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SpiralWallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, DialogInterface.OnDismissListener
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Creates the screen in code, with no preferences added to it.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(this));
		final String promoTitle = "Upgrade Now!";
		// Pulls the app name from string resources into the header text.
		String  promoHeaderText = "If you like this free version of "  + this.getString(R.string.app_name)  + " upgrade to full version because it allows us to continue doing what we love, which is consistently creating some of the best live wallpapers on the Android market.";
		final String promoBodyText = " - More Hi Res Spirals \n" +
		" - Control Speed \n" +
		" - Ad Free";

        final String moreAppsUrl = "market://search?q=pub:\"Sample Publisher\"";
        final String paidAppUrl = "market://details?id=com.example.spiralpro";
        final String webSiteUrl = "http://www.sample-publisher.example";
				
		 	
	        // These extra keys must match the ones PromoActivity.onCreate reads, or its fields end
	        // up null.
	        Intent myIntent = new Intent(this, PromoActivity.class);
	        myIntent.putExtra("title_text", promoTitle);
	        myIntent.putExtra("header_text", promoHeaderText);
	        myIntent.putExtra("body_text", promoBodyText);
	        myIntent.putExtra("layout", R.layout.promo_dialog_layout);
	        myIntent.putExtra("more_apps_url", moreAppsUrl);
	        myIntent.putExtra("paid_app_url", paidAppUrl);
	        myIntent.putExtra("web_site_url", webSiteUrl);

			// Request code 99 is matched in onActivityResult, which closes this activity once the
			// promo returns; a recreated activity finds the promo already started.
			if (savedInstanceState == null) {
				startActivityForResult(myIntent, 99);
			}

	}
	
	@Override
	protected void onDestroy() {
		// Unregisters this listener before the activity is torn down.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
			// Closes settings whenever a dialog reporting to this listener is dismissed.
			finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// the promo screen was launched with request code 99; close settings when it returns
		if (requestCode == 99) {
			finish();
		}
		// Calls the superclass after finish() so default result handling still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
