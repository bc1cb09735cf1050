/*
 * Checks on a background thread whether an HTTP request to the configured address gets an answer,
 * then hands the Boolean to the listener on the main thread. doInBackground reads the address from
 * preferences, falling back to the app's default string, and onPostExecute delivers the result.
 */
package com.gartevio;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tells whether the internet answers: an HTTP request to the address of the "pingUrl" setting
 * (SharedPreferences "settings"), R.string.pingUrl by default.
 */
public class InternetHelper {

	public static final String SETTINGS = "settings";
	public static final String PING_URL = "pingUrl";
	/**
	 * Applies to both the connect and the read, so one ping waits at most about ten seconds.
	 */
	public static final int TIMEOUT_MS = 5000;

	public static class PingGoogleTask extends AsyncTask<Context, Void, Boolean> {

		public interface OnTaskCompleted {
			public void onTaskCompleted(Boolean result);
		}

		private OnTaskCompleted mListener;

		public PingGoogleTask(OnTaskCompleted listener) {
			mListener = listener;
		}

		@Override
		protected Boolean doInBackground(Context... contexts) {
			Context context = contexts[0];
			String address = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE)
					.getString(PING_URL, context.getString(R.string.pingUrl));
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
				connection.setConnectTimeout(TIMEOUT_MS);
				connection.setReadTimeout(TIMEOUT_MS);
				try {
					// Only a 200 answer counts as online; a redirect or any other code gives
					// false.
					return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				} finally {
					connection.disconnect();
				}
			} catch (IOException e) {
				// A malformed address, an unreachable host or a timeout all end here as offline.
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mListener.onTaskCompleted(result);
		}
	}
}
