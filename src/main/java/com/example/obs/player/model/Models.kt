/*
 * Models for rooms, games and broadcasts. parseToInt reads text as a double and truncates it, so
 * "12.7" gives 12, "-3.9" gives -3, and null or "abc" gives 0.
 */
package com.example.obs.player.model

import com.opensource.svgaplayer.SVGADynamicEntity
import kotlinx.serialization.Serializable

/** 0 where the text holds no number. */
fun String?.parseToInt(): Int = this?.toDoubleOrNull()?.toInt() ?: 0

data class GoodsModel(val gameId: String = "", val isInteractiveGame: Boolean = false, val area: String? = null)

data class IntoRoomModel(val data: Data? = null) {
    data class Data(
        val anchorId: String = "",
        val anchorNickName: String = "",
        val gameId: String = "",
        val liveId: String = "",
        val isCockFighting: Boolean = false,
        val isInteractiveGame: Boolean = false,
    )
}

/**
 * Decoded from socket text by kotlinx.serialization; result has no default, so a message without
 * it fails to decode, while a field missing inside it takes its default.
 */
@Serializable
data class MqttBroadcastModel(val result: Result) {
    @Serializable
    data class Result(
        val jumpType: Int = 0,
        val gameId: String = "",
        val roomId: String = "",
        val animationUrl: String = "",
        val text: String = "",
    )

    /**
     * Puts result.text under the key text for the animation to fill in.
     */
    fun getSVGADynamicEntity() = SVGADynamicEntity().apply { setDynamicText(result.text, "text") }
}
