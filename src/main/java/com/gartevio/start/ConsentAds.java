package com.gartevio.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.gartevio.R;

/**
 * Asks whether ads may be personalised, naming the privacy policy, and stores the choice. After
 * a choice the activity, when it is a ConsentListener, hears consentUpdated().
 */
public class ConsentAds {

	public interface ConsentListener {
		public void consentUpdated();
	}

	public static final String CONSENT_PREFERENCES = "ads_consent";
	public static final String PERSONALIZED_ADS = "personalizedAds";

	private Activity mActivity;

	public ConsentAds(Activity activity) {
		mActivity = activity;
	}

	public static boolean isConsentStored(Context context) {
		return preferences(context).contains(PERSONALIZED_ADS);
	}

	public static boolean isPersonalized(Context context) {
		return preferences(context).getBoolean(PERSONALIZED_ADS, false);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(CONSENT_PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * With cancelable, the person may close the dialog and keep the stored choice; without it a
	 * choice must be made.
	 */
	public void showMyConsentDialog(boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
				.setTitle(R.string.consent_title)
				.setMessage(R.string.consent_msg)
				.setPositiveButton(R.string.consent_personalized, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						storeChoice(true);
					}
				})
				.setNegativeButton(R.string.consent_non_personalized, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						storeChoice(false);
					}
				})
				.setCancelable(cancelable);
		if (cancelable) {
			builder.setNeutralButton(R.string.dialog_cancel_msg, null);
		}
		builder.show();
	}

	private void storeChoice(boolean personalized) {
		preferences(mActivity).edit().putBoolean(PERSONALIZED_ADS, personalized).commit();
		if (mActivity instanceof ConsentListener) {
			((ConsentListener) mActivity).consentUpdated();
		}
	}
}
