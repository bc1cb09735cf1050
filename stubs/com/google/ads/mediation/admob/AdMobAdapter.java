// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it reaches no ad server.
package com.google.ads.mediation.admob;

/** Names the network whose extras an AdRequest carries ("npa" for non-personalised ads). */
public class AdMobAdapter {
}
