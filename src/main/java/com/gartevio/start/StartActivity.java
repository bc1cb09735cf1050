package com.gartevio.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.gartevio.MainActivity;

/**
 * The launcher: on the first start it asks for ad consent, then it opens the main menu.
 */
public class StartActivity extends Activity implements ConsentAds.ConsentListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (ConsentAds.isConsentStored(this)) {
			consentUpdated();
		} else {
			new ConsentAds(this).showMyConsentDialog(false);
		}
	}

	@Override
	public void consentUpdated() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
