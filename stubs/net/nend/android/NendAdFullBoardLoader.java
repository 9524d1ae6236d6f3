// Stand-in for nend's full board loader: it loads nothing. Each load is kept in requests() with
// its spot and callback, so that a test can play the network's answer.
package net.nend.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NendAdFullBoardLoader {
    public interface Callback {
        void onSuccess(NendAdFullBoard board);

        void onFailure(FullBoardAdError error);
    }

    public enum FullBoardAdError {
        FAILED_AD_REQUEST,
        FAILED_DOWNLOAD_IMAGE,
        INVALID_AD_SPACES
    }

    private static final List<NendAdFullBoardLoader> requests = new ArrayList<>();

    private final int spotId;
    private Callback callback;

    /**
     * Context and API key are ignored; the SDK uses them to request the ad.
     */
    public NendAdFullBoardLoader(Context context, int spotId, String apiKey) {
        this.spotId = spotId;
    }

    public static List<NendAdFullBoardLoader> requests() {
        return requests;
    }

    public void loadAd(Callback callback) {
        this.callback = callback;
        requests.add(this);
    }

    public int getSpotId() {
        return spotId;
    }

    public Callback getCallback() {
        return callback;
    }
}
