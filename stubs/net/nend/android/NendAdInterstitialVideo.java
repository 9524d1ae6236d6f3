// Stand-in for nend's interstitial video: it keeps its spot, listener and state and loads
// nothing. Every video made is kept in videos() so that a test can play the network:
// deliverLoad() delivers a video, showAd() shows a delivered one.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NendAdInterstitialVideo extends NendAdVideo {
    private static final List<NendAdInterstitialVideo> videos = new ArrayList<>();

    private final int spotId;
    private NendAdVideoListener listener;
    private int fallbackSpotId;
    private int loadCount;
    private boolean loaded;
    private boolean released;

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
        videos.add(this);
    }

    public static List<NendAdInterstitialVideo> videos() {
        return videos;
    }

    public int getSpotId() {
        return spotId;
    }

    public void setAdListener(NendAdVideoListener listener) {
        this.listener = listener;
    }

    public void addFallbackFullboard(int spotId, String apiKey) {
        // Keeps only the spot; the API key is ignored.
        fallbackSpotId = spotId;
    }

    public int getFallbackSpotId() {
        return fallbackSpotId;
    }

    public void loadAd() {
        // Only counts; unlike nend's SDK, no video is requested and no listener event follows.
        loadCount++;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void deliverLoad() {
        loaded = true;
        listener.onLoaded(this);
    }

    public void showAd(Activity activity) {
        if (loaded) {
            loaded = false;
            listener.onShown(this);
        }
    }

    public NendAdVideoListener getAdListener() {
        return listener;
    }

    public void releaseAd() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
