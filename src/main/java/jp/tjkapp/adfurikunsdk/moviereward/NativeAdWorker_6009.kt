/*
 * Wraps a native video ad SDK as a NativeAdWorker for the key "6009". initWorker reads the key,
 * spot id and click action from options and builds a loader. preload asks that loader for an ad
 * through a lazily built callback, and the first success that has video is kept in nativeVideo and
 * reported. createMediaView then makes a view sized for the video's orientation and binds it to
 * that ad and a playback listener that forwards start, completion and errors. destroy deactivates
 * the ad, releases the loader and clears the references, so isPrepared turns false.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import net.nend.android.NendAdNativeMediaView
import net.nend.android.NendAdNativeMediaViewListener
import net.nend.android.NendAdNativeVideo
import net.nend.android.NendAdNativeVideoLoader

internal class NativeAdWorker_6009 : NativeAdWorker() {

    /**
     * Set only in initWorker; createMediaView reads it only once an ad is held, and holding one
     * needs the loader that initWorker builds.
     */
    private lateinit var activity: Activity

    private var apiKey: String? = null
    private var spotId: String? = null

    // SDKのメインオブジェクト
    private var videoLoader: NendAdNativeVideoLoader? = null
    /**
     * Non-null means an ad is ready; the loader callback also checks it so that only the first
     * result counts.
     */
    private var nativeVideo: NendAdNativeVideo? = null
    /**
     * Built in createMediaView and handed out by getNativeAdView; it stays null until an ad has
     * been loaded and that method has been called.
     */
    private var mediaView: NendAdNativeMediaView? = null

    // メンバのlazy init用
    private var loaderCallback: NendAdNativeVideoLoader.Callback? = null
    private var mediaViewListener: NendAdNativeMediaViewListener? = null
    // ここまで

    private var videoClickOption: NendAdNativeVideo.VideoClickOption? = null

    /**
     * MediaViewのサイズを算出
     * @return 0: width, 1: height
     */
    private fun calcLayoutSize(width: Int, height: Int, orientation: Int): IntArray {
        // 1の場合は縦長(9:16)として算出
        return if (1 == orientation) {
            Util.convertNativeAdSize9_16(width, height)
        } else {
            Util.convertNativeAdSize16_9(width, height)
        }
    }

    ////////////////////////////////////////////////////////////////
    // get callback
    ////////////////////////////////////////////////////////////////

    private fun obtainLoaderCallback(): NendAdNativeVideoLoader.Callback {
        // The callback is built once and the same object is passed to every later preload.
        if (this.loaderCallback == null) {
            this.loaderCallback = object : NendAdNativeVideoLoader.Callback {
                override fun onFailure(errorCode: Int) {
                    // Once an ad is held, a failure is ignored. Otherwise every error code is
                    // reported as NO_AD.
                    if (nativeVideo == null) {
                        LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoLoader.Callback.onFailure errorCode: $errorCode")
                        val error = AdfurikunMovieError()
                        error.setErrorType(AdfurikunMovieError.MovieErrorType.NO_AD)
                        notifyLoadFail(error, getAdnetworkKey())
                    }
                }

                override fun onSuccess(nendAdNativeVideo: NendAdNativeVideo) {
                    // An ad without video is dropped, and neither success nor failure is notified
                    // for it.
                    if (nativeVideo == null && nendAdNativeVideo.hasVideo()) {
                        LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeVideoLoader.Callback.onSuccess")
                        nativeVideo = nendAdNativeVideo

                        nativeVideo?.run {
                            // The info carries this worker, the key, the spot id and the ad's
                            // title and description texts.
                            notifyLoadSuccess(AdfurikunMovieNativeAdInfo(this@NativeAdWorker_6009, "6009", spotId, titleText, descriptionText))
                        }

                    }
                }
            }
        }
        return this.loaderCallback!!
    }


    private fun obtainMediaViewListener(): NendAdNativeMediaViewListener {
        if (this.mediaViewListener == null) {
            this.mediaViewListener = object : NendAdNativeMediaViewListener {
                override fun onCloseFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onCloseFullScreen")
                }

                override fun onCompletePlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                    // Completion is notified only once, and the flag set below also silences
                    // onStartPlay for any later replay.
                    if (isPlayCompleted) {
                        return
                    }
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onCompletePlay")
                    notifyFinishPlaying(true)
                    isPlayCompleted = true
                }

                override fun onError(errorCode: Int, errorMessage: String) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onError errorCode: $errorCode, errorMessage: $errorMessage")
                    val e = AdfurikunMovieError()
                    e.setErrorType(AdfurikunMovieError.MovieErrorType.PLAYER_ITEM_PLAY_FAILURE)
                    // A playback error goes out through the load-fail path, tagged
                    // PLAYER_ITEM_PLAY_FAILURE.
                    notifyLoadFail(e, getAdnetworkKey())
                }

                override fun onOpenFullScreen(nendAdNativeMediaView: NendAdNativeMediaView) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onOpenFullScreen")
                }

                override fun onStartPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                    if (isPlayCompleted) {
                        return
                    }
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onStartPlay")
                    notifyStartPlaying()
                }

                override fun onStopPlay(nendAdNativeMediaView: NendAdNativeMediaView) {
                    LogUtil.debug("adfurikun", "MovieNativeAd_6009: NendAdNativeMediaViewListener.onStopPlay")
                }
            }
        }
        return this.mediaViewListener!!
    }

    override fun createMediaView(width: Int, height: Int) {

        // Nothing happens before an ad is held; each call replaces mediaView with a new view.
        nativeVideo?.run {
            mediaView = NendAdNativeMediaView(activity)

            mediaView?.run {
                val size = calcLayoutSize(width, height, videoOrientation)

                val layoutWidth = size[0]
                val layoutHeight = size[1]

                // The view is centred at the computed size within a FrameLayout.
                layoutParams = FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER)

                setMedia(nativeVideo)
                setMediaViewListener(obtainMediaViewListener())
            }
        }

    }

    /**
     * Only the existing view's layout params change; this is a no-op when no ad is held, and the
     * call on a null mediaView is skipped.
     */
    override fun updateMediaViewSize(width: Int, height: Int) {
        nativeVideo?.run {
            val size = calcLayoutSize(width, height, videoOrientation)
            val layoutWidth = size[0]
            val layoutHeight = size[1]
            mediaView?.layoutParams = FrameLayout.LayoutParams(layoutWidth, layoutHeight, Gravity.CENTER)
        }
    }

    override fun destroy() {
        super.destroy()

        // The ad is deactivated before the loader is released. Clearing the fields makes
        // isPrepared false and getNativeAdView return null.
        nativeVideo?.deactivate()
        videoLoader?.releaseLoader()

        nativeVideo = null
        videoLoader = null
        mediaView = null

    }

    override fun initWorker() {
        LogUtil.debug("adfurikun", "MovieNativeAd_6009: nend init")

        val activity = AdfurikunSdk.getInstance().currentActivity
        this.activity = activity

        val apiKey = options.getString("api_key")
        this.apiKey = apiKey

        val spotId = options.getString("adspot_id")
        this.spotId = spotId

        val clickAction = options.getString("click_action")
        // FullScreen is the default; LP is chosen only when click_action equals the decimal string
        // of LP's intValue.
        videoClickOption = NendAdNativeVideo.VideoClickOption.FullScreen
        clickAction?.let {
            if (!it.isBlank() && NendAdNativeVideo.VideoClickOption.LP.intValue().toString() == it) {
                videoClickOption = NendAdNativeVideo.VideoClickOption.LP
            }
        }

        // With a missing or blank key or spot id, videoLoader stays null, so preload later does
        // nothing.
        if (apiKey.isNullOrBlank() || spotId.isNullOrBlank()) {
            LogUtil.debug("adfurikun", "MovieNativeAd_6009 : init is failed. ApiKey : $apiKey SpotId : $spotId")
            return
        }

        // The spot id must be numeric text, since toInt throws on anything else.
        val adSpotId = spotId.toInt()

        videoLoader = NendAdNativeVideoLoader(activity, adSpotId, apiKey, videoClickOption)
    }

    override fun isEnable(): Boolean {
        // The network counts as usable only if the class net.nend.android.NendAdVideo can be found
        // for this key.
        return isAdNetworkClassAvailable(getAdnetworkKey(), "net.nend.android.NendAdVideo")
    }

    override val isPrepared: Boolean get() {
        return nativeVideo != null
    }

    override fun getNativeAdView(): View? = mediaView

    override fun preload() {
        if (nativeVideo == null) {
            // No request is sent while an ad is held. If initWorker failed, the null loader skips
            // the call.
            videoLoader?.loadAd(obtainLoaderCallback())
        }
    }

    override fun getAdnetworkKey(): String {
        return "6009"
    }

    companion object
}
