/*
 * Starts the settings activity under Robolectric and checks that setup alone launches
 * PromoActivity for a result. The request must use code 99 and carry the promo texts, layout and
 * URLs as extras. The test then checks that settings finishes once that result comes back.
 */
package com.PrivoRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The settings screen's start, as the wallpaper picker's Settings button gives it. */
@RunWith(RobolectricTestRunner.class)
public class SpiralWallpaperSettingsTest {
	@Test
	public void startsThePromoAndFinishesWhenItReturns() {
		ActivityController<SpiralWallpaperSettings> controller =
				Robolectric.buildActivity(SpiralWallpaperSettings.class).setup();
		SpiralWallpaperSettings settings = controller.get();

		// No click comes first: setting up the activity is enough to start the promo.
		IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(99, started.requestCode);
		Intent promo = started.intent;
		assertEquals(PromoActivity.class.getName(), promo.getComponent().getClassName());
		assertEquals("Upgrade Now!", promo.getStringExtra("title_text"));
		assertTrue(promo.getStringExtra("header_text").contains("free version of Hypnotic Spiral upgrade"));
		assertTrue(promo.getStringExtra("body_text").contains("Ad Free"));
		assertEquals(R.layout.promo_dialog_layout, promo.getIntExtra("layout", 0));
		assertEquals("market://search?q=pub:\"Sample Publisher\"", promo.getStringExtra("more_apps_url"));
		assertEquals("market://details?id=com.example.spiralpro", promo.getStringExtra("paid_app_url"));
		assertEquals("http://www.sample-publisher.example", promo.getStringExtra("web_site_url"));
		// Stays open while the promo is showing.
		assertFalse(settings.isFinishing());

		// A cancelled result with no data is sent, and the test expects settings to finish even
		// for that.
		shadowOf(settings).receiveResult(promo, Activity.RESULT_CANCELED, null);
		assertTrue(settings.isFinishing());
	}
}
