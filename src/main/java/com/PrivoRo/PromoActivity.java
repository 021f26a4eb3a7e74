/*
 * Shows a promo screen configured by the launching intent. Extras supply the layout, header, body
 * and title texts, and three URLs. Setting the content view also wires the close, get-pro,
 * more-apps and website buttons. Clicking close finishes the activity, and the other three buttons
 * open their URL with an ACTION_VIEW intent. The ad view's listener is registered, but its
 * callbacks do nothing.
 */
package com.PrivoRo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class PromoActivity extends Activity implements View.OnClickListener, AdListener {
	private String marketIntentUrl = "";
	private String webpageUrl = "";
	private String textHeaderText = "";
	private String textBodyText = "";
	private String marketButtonText = "";
	private String webpageButtonText = "";
	private String titleText = "";
	
	/**
	 * Placeholder defaults that onCreate overwrites with intent extras; a missing extra leaves the
	 * field null.
	 */
	private String mMoreAppsUrl = "market://search?q=pub:\"Sample Publisher\"";
	private String mPaidAppUrl = "market://details?id=com.example.spiralpro";
	private String mWebSiteUrl = "http://www.sample-publisher.example";
	
	public void initButtonListeners() {
		Button getPro = findViewById(R.id.promoGetProButton);
		getPro.setOnClickListener(this);

		Button moreApps = findViewById(R.id.promoMoreAppsButton);
		moreApps.setOnClickListener(this);

		Button close = findViewById(R.id.promoCloseButton);
		close.setOnClickListener(this);

		Button site = findViewById(R.id.promoVisitWebsite);
		site.setOnClickListener(this);
	}

	public void setHeaderText(String text) {
		TextView header = findViewById(R.id.promoHeaderText);
		header.setText(text);
	}

	public void setBodyText(String text) {
		TextView body = findViewById(R.id.promoBodyText);
		body.setText(text);
	}

	public void setTitleText(String text) {
	}

	public void setMarketButtonText(String text) {
	}

	public void setWebPageButtonText(String text) {
	}

	public void setCloseButtonText(String text) {
	}
	
	/**
	 * Wires the buttons right after inflation. A layout without one of the buttons throws at that
	 * button, and the exception is ignored. Buttons wired before the failure keep their listeners;
	 * the rest get none.
	 */
	public void setContentView (int layoutResID) {
		super.setContentView(layoutResID);
		try {
			initButtonListeners();	
		}catch(Exception e) {
			
		}
		
	}

	/**
	 * Dispatches on the clicked view's id; an unmatched id does nothing.
	 */
	public void onClick(View v) {

		if (v.getId() == R.id.promoCloseButton) {
			finish();
		} else if (v.getId() == R.id.promoGetProButton) {

			 Intent intent = new Intent(Intent.ACTION_VIEW);
        	 // Reads the URL field at click time, so values set in onCreate after setContentView
        	 // still apply.
        	 intent.setData(Uri.parse(mPaidAppUrl));
			 startActivity(intent);

		} else if (v.getId() == R.id.promoMoreAppsButton) {
			
			 Intent intent = new Intent(Intent.ACTION_VIEW);
        	 intent.setData(Uri.parse(mMoreAppsUrl));
			 startActivity(intent);
			
		} else if (v.getId() == R.id.promoVisitWebsite) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebSiteUrl));
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Intent intent = getIntent();
		// A missing layout extra yields 0.
		int layout = intent.getIntExtra("layout", 0);
		setContentView(layout);
		setHeaderText(intent.getStringExtra("header_text"));
		setBodyText(intent.getStringExtra("body_text"));
		// Sets the activity's own window title rather than a view in the layout.
		setTitle(intent.getStringExtra("title_text"));
		mMoreAppsUrl = intent.getStringExtra("more_apps_url");
		mPaidAppUrl = intent.getStringExtra("paid_app_url");
		mWebSiteUrl = intent.getStringExtra("web_site_url");
        // Look up the AdView and listen for its events.
        AdView ad = findViewById(R.id.ad);
        ad.setAdListener(this);
	}
	@Override
	public void onDismissScreen(Ad ad) {
		
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
	}

	@Override
	public void onLeaveApplication(Ad ad) {
		
	}

	@Override
	public void onPresentScreen(Ad ad) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		
	}
}
