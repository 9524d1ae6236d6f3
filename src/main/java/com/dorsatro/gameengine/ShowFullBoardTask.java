/*
 * Requests a Nend full board for one ad space and shows it if the load succeeds.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.util.Log;

import com.dorsatro.herothrow.SmartApplication;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

/**
 * Loads a full board for one ad space and shows it in the current activity once it arrives. The
 * caller posts it to the UI thread.
 */
class ShowFullBoardTask implements Runnable {
    final NendAdManager manager;
    final String apiKey;
    final int id;

    ShowFullBoardTask(NendAdManager manager, String apiKey, int id) {
        this.manager = manager;
        this.apiKey = apiKey;
        this.id = id;
    }

    @Override
    public void run() {
        // Each run builds a new loader with the application; id and apiKey select the ad space.
        NendAdFullBoardLoader loader = new NendAdFullBoardLoader(SmartApplication.getInstance(), id, apiKey);
        // The result arrives later through the callback, while run returns at once.
        loader.loadAd(new NendAdFullBoardLoader.Callback() {
            @Override
            public void onSuccess(NendAdFullBoard board) {
                // The activity is looked up when the ad arrives, not when the task ran. A board
                // that loads after no activity is current is dropped without being shown.
                Activity act = SmartApplication.getInstance().getActivity();
                if (act != null) {
                    board.show(act);
                }
            }

            @Override
            public void onFailure(NendAdFullBoardLoader.FullBoardAdError error) {
                // A failure is only logged by its enum name; the game gets no callback.
                Log.d("AdsNendFullBoard", "requestFullBoard failed " + error.name());
            }
        });
    }
}
