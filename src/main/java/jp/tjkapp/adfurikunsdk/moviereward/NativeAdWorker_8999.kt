/*
 * Shows a reward ad through an AdfurikunJSTagView built from the mediator's HTML ad details.
 * initWorker filters those details and, when any remain, posts creation of the view to the UI
 * thread with the viewHolder size, then attaches a lazily built listener. That listener turns
 * show, click and error into notifyStart, notifyClick and notifyFailed. preload reports success
 * 500 ms later if the view exists by then. play, pause, resume, resizeView and destroy pass
 * through to the view.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

import com.glossomadslib.util.HandlerUtils

/**
 * Adfurikun リワードネイティブ広告を表示する場合に使用するクラス
 */
internal class NativeAdWorker_8999 : NativeAdWorker() {

    /**
     * Created asynchronously in initWorker; while it is null, isPrepared is false and the
     * pass-through calls do nothing.
     */
    private var jsTagView: AdfurikunJSTagView? = null
    private var jsTagViewListener: AdfurikunJSTagView.AdfurikunJSTagViewListener? = null

    /**
     * Built on first access and then reused.
     */
    private val jSTagViewListener: AdfurikunJSTagView.AdfurikunJSTagViewListener
        get() {
            if (this.jsTagViewListener == null) {
                this.jsTagViewListener = object : AdfurikunJSTagView.AdfurikunJSTagViewListener {

                    override fun onShow(key: String) {
                        this@NativeAdWorker_8999.notifyStart(key)
                    }

                    override fun onClicked(key: String) {
                        this@NativeAdWorker_8999.notifyClick()
                    }

                    override fun onError(key: String) {
                        // Every view error is reported as PLAYER_ITEM_PLAY_FAILURE, tagged with
                        // the key the view passes.
                        notifyFailed(key, AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE))
                    }
                }
            }
            return this.jsTagViewListener as AdfurikunJSTagView.AdfurikunJSTagViewListener
        }

    override fun initWorker() {
        val infoList = ArrayList<AdInfoDetail>()
        // html が 空でないこと
        mediator?.getInfo?.getAdInfo()?.adInfoDetailArray?.let {

            val adInfoDetails = ArrayList<AdInfoDetail>()
            // Entries with null or blank html are dropped, along with any that fail the
            // adnetworkKey prefix test.
            adInfoDetails.addAll(it.filter { it.adnetworkKey.startsWith("") && !it.html.isNullOrBlank() })

            infoList.addAll(adInfoDetails)
        }

        // With no usable entries, no view is ever created, so preload never reports success.
        if (infoList.isNotEmpty()) {
            Util.runOnUiThread(Runnable {
                this@NativeAdWorker_8999.jsTagView = AdfurikunJSTagView(AdfurikunSdk.getInstance().appContext, infoList, viewHolder.width, viewHolder.height)

                jsTagView?.setAdfurikunJSTagViewListener(jSTagViewListener)
            })
        }
    }

    override fun getAdnetworkKey(): String {
        return "8999"
    }

    override fun isEnable(): Boolean {
        return true
    }

    override fun isPrepared(): Boolean {
        return jsTagView != null
    }

    override fun getAdView(): View? {
        return jsTagView
    }

    /**
     * The check runs 500 ms later, so a view posted from initWorker can exist by then. If it is
     * still null, nothing is reported and nothing retries.
     */
    override fun preload() {
        HandlerUtils.createPostDelayed(Runnable {
            if (this@NativeAdWorker_8999.jsTagView != null) {
                val nativeAdInfo = AdfurikunMovieNativeAdInfo(this@NativeAdWorker_8999, this@NativeAdWorker_8999.getAdnetworkKey(), "")
                notifyLoadSuccess(nativeAdInfo)
            }
        }, 500)
    }

    override fun play() {
        if (jsTagView != null) {
            jsTagView?.show()
        }
    }

    override fun pause() {
        if (jsTagView != null) {
            jsTagView?.pause()
        }
    }

    override fun resume() {
        if (jsTagView != null) {
            jsTagView?.resume()
        }
    }

    override fun resizeView(width: Int, height: Int) {
        if (jsTagView != null) {
            jsTagView?.changeSize(width, height)
        }
    }

    /**
     * The view is removed and cleared before the base class cleans up.
     */
    override fun destroy() {
        if (jsTagView != null) {
            jsTagView?.remove()
            jsTagView = null
        }

        super.destroy()
    }
}
