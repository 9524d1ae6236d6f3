// Stand-in for nend's full board ad: show() shows it and tells its listener; a test plays the
// user's clicks and dismiss through the listener.
package net.nend.android;

import android.app.Activity;

public class NendAdFullBoard {
    public interface FullBoardAdListener {
        void onShowAd(NendAdFullBoard nendAdFullBoard);

        void onDismissAd(NendAdFullBoard nendAdFullBoard);

        void onClickAd(NendAdFullBoard nendAdFullBoard);
    }

    private FullBoardAdListener listener;
    private Activity shownIn;

    public void setAdListener(FullBoardAdListener listener) {
        this.listener = listener;
    }

    public FullBoardAdListener getAdListener() {
        return listener;
    }

    public void show(Activity activity) {
        // Only records the activity; nothing is drawn, unlike nend's full board.
        shownIn = activity;
        if (listener != null) {
            listener.onShowAd(this);
        }
    }

    public Activity getShownIn() {
        return shownIn;
    }
}
