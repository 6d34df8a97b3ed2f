/*
 * Turns an SVGA animation's finish callback into a suspending call, so a coroutine can wait for
 * playback to end.
 */
package com.example.obs.player.utils

import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import java.net.URL
import kotlin.coroutines.resume

/** Plays the animation at [url] once in [view]; throws when the url is bad. */
suspend fun playAnimationAwait(view: SVGAImageView, url: String, dynamicEntity: SVGADynamicEntity) {
    val videoItem = SVGAVideoEntity(URL(url))
    // The view's callback is replaced on each call, so only the latest playback resumes its
    // caller; cancelling the coroutine does not stop the animation.
    suspendCancellableCoroutine { cont ->
        view.callback = object : SVGACallback {
            override fun onFinished() = cont.resume(Unit)
        }
        // The item is set before starting, so startAnimation plays this one.
        view.setVideoItem(videoItem, dynamicEntity)
        view.startAnimation()
    }
}
