// Stand-in for AdMob's own mediation adapter: it only names whose network extras a request holds.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
