/* Stand-in for the SVGA animation player (a renderer, not rebuilt): draws nothing; a started animation
 * reports itself finished at once, on the main thread. */
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import java.net.URL

/**
 * The library's SVGAVideoEntity is produced by SVGAParser from decoded animation data, not built
 * from a URL.
 */
class SVGAVideoEntity(val url: URL)

class SVGADynamicEntity {
    val texts = mutableMapOf<String, String>()

    fun setDynamicText(text: String, forKey: String) {
        texts[forKey] = text
    }
}

interface SVGACallback {
    fun onFinished()
}

class SVGAImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    var callback: SVGACallback? = null

    fun setVideoItem(videoItem: SVGAVideoEntity, dynamicItem: SVGADynamicEntity) {}

    fun startAnimation() {
        Handler(Looper.getMainLooper()).post { callback?.onFinished() }
    }
}
