/*
 * Inflates the live room layout and looks up its history button and broadcast animation view,
 * handing all three to callers as one object.
 */
package com.example.obs.player.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.example.obs.player.R
import com.opensource.svgaplayer.SVGAImageView

/** Binding of activity_live_room.xml, written by hand (no view-binding generator here). */
class ActivityLiveRoomBinding(val root: View, val history: Button, val animateBroadcast: SVGAImageView) {
    companion object {
        /**
         * No parent is passed, so the root is not attached here; setContentView attaches it later.
         */
        fun inflate(inflater: LayoutInflater) = inflater.inflate(R.layout.activity_live_room, null).let {
            ActivityLiveRoomBinding(it, it.findViewById(R.id.history), it.findViewById(R.id.animateBroadcast))
        }
    }
}
