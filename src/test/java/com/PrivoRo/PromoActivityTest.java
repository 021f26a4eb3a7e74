/*
 * Takes the intent that the settings screen starts and opens PromoActivity with it. Checks the
 * title and texts from its extras, that it listens to its ad view, that each button views its
 * extra's URL, and that close finishes it.
 */
package com.PrivoRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The promo screen started with the intent that the settings screen builds. */
@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {
	@Test
	public void showsTheTextsOpensEachLinkAndCloses() {
		SpiralWallpaperSettings settings =
				Robolectric.buildActivity(SpiralWallpaperSettings.class).setup().get();
		// The promo runs with the very intent that settings builds, so its extras are the ones the
		// app sends.
		Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
		PromoActivity promo = Robolectric.buildActivity(PromoActivity.class, intent).setup().get();

		assertEquals("Upgrade Now!", promo.getTitle());
		assertEquals(intent.getStringExtra("header_text"),
				((TextView) promo.findViewById(R.id.promoHeaderText)).getText().toString());
		assertEquals(intent.getStringExtra("body_text"),
				((TextView) promo.findViewById(R.id.promoBodyText)).getText().toString());
		assertSame(promo, ((AdView) promo.findViewById(R.id.ad)).getAdListener());

		int[] buttons = { R.id.promoGetProButton, R.id.promoMoreAppsButton, R.id.promoVisitWebsite };
		String[] urls = { "paid_app_url", "more_apps_url", "web_site_url" };
		// buttons[i] pairs with urls[i], the extra that holds the address that button should open.
		for (int i = 0; i < buttons.length; i++) {
			promo.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes each intent it returns, so every click is checked on
			// its own.
			Intent opened = shadowOf(promo).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(intent.getStringExtra(urls[i]), opened.getDataString());
		}

		promo.findViewById(R.id.promoCloseButton).performClick();
		assertTrue(promo.isFinishing());
	}
}
