/*
 * Receives the result of a nend full-board load for one holder. On success it registers the holder
 * as the board's listener, stores the board and marks the holder loaded, then signals readiness if
 * interstitial callbacks are on. Every kind of failure only marks the holder not loaded.
 */
package com.dorsatro.gameengine;

import net.nend.android.NendAdFullBoard;
import net.nend.android.NendAdFullBoardLoader;

class FullBoardLoadCallback implements NendAdFullBoardLoader.Callback {
    final NendAdManager.FullBoardAdHolder owner;

    FullBoardLoadCallback(NendAdManager.FullBoardAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(NendAdFullBoardLoader.FullBoardAdError error) {
        switch (error) {
            case FAILED_AD_REQUEST:
            case FAILED_DOWNLOAD_IMAGE:
            case INVALID_AD_SPACES:
            default:
                owner.loaded = false;
                break;
        }
    }

    @Override
    public void onSuccess(final NendAdFullBoard board) {
        board.setAdListener(owner);
        owner.board = board;
        owner.loaded = true;
        if(CommonFunction.getInstance().getInterstitialCallback()) {
            CommonFunction.onAdsInterstitialReady();
        }
    }
}
