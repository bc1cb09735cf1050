package com.gartevio.start;

import android.app.Activity;
import android.os.Bundle;

import com.gartevio.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;

/**
 * One ad helper for the app, acting on the activity it was last given: the exit interstitial, an
 * interstitial for actions such as leaving a game, and the native ads of the puzzle strip.
 */
public class AdHelper implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

	public static final int ALL_ADS = 0;
	public static final int EXIT_AD_ONLY = 1;
	public static final int NUM_OF_NATIVE_ADS = 3;

	private static AdHelper instance;

	private Activity mActivity;
	private InterstitialAd exitInterstitial;
	private InterstitialAd actionInterstitial;
	private ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<UnifiedNativeAd>();

	public static AdHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new AdHelper();
			instance.mActivity = activity;
			instance.onReload(ALL_ADS);
		}
		instance.mActivity = activity;
		return instance;
	}

	/**
	 * Loads the exit interstitial again and, unless EXIT_AD_ONLY, the action interstitial and the
	 * native ads.
	 */
	public void onReload(int what) {
		exitInterstitial = loadInterstitial(R.string.exit_interstitial_id, new AdListener() {
			@Override
			public void onAdClosed() {
				mActivity.finish();
			}
		});
		if (what != EXIT_AD_ONLY) {
			actionInterstitial = loadInterstitial(R.string.action_interstitial_id, new AdListener() {
			});
			new AdLoader.Builder(mActivity, mActivity.getString(R.string.native_ad_id))
					.forUnifiedNativeAd(this).build().loadAds(adRequest(), NUM_OF_NATIVE_ADS);
		}
	}

	private InterstitialAd loadInterstitial(int adUnitId, AdListener listener) {
		InterstitialAd ad = new InterstitialAd(mActivity);
		ad.setAdUnitId(mActivity.getString(adUnitId));
		ad.setAdListener(listener);
		ad.loadAd(adRequest());
		return ad;
	}

	private AdRequest adRequest() {
		AdRequest.Builder builder = new AdRequest.Builder();
		if (!ConsentAds.isPersonalized(mActivity)) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		return builder.build();
	}

	/**
	 * Leaves the app: the exit interstitial first when one is loaded, else at once.
	 */
	public void showAppExitInterstitial() {
		if (exitInterstitial.isLoaded()) {
			exitInterstitial.show();
		} else {
			mActivity.finish();
		}
	}

	public void showInterstitalForActionName(String actionName) {
		if (actionInterstitial.isLoaded()) {
			actionInterstitial.show();
		}
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
		nativeAds.add(ad);
	}

	/** The native ads loaded so far. */
	public ArrayList<UnifiedNativeAd> getAdMobNativeAds() {
		return nativeAds;
	}
}
