/*
 * Plain data records with a default for every field, so each can be built empty: HoverButtonBean
 * describes one floating activity button in a room, and RedPacketStatus one red-packet status
 * reply.
 */
package com.example.obs.player.component.data

/** Times are "yyyy-MM-dd HH:mm:ss". */
data class HoverButtonBean(
    val id: Long = 0,
    val activityId: String = "",
    val gameId: String = "",
    val gameType: String = "",
    val merchantId: String = "",
    val createTime: String = "",
    val jumpModule: Int = 0,
    val endTime: String = "",
)

data class RedPacketStatus(
    val startTime: String = "",
    val currentTime: String = "",
    val nextRequestTime: String = "",
    val type: String = "",
    val rate: String? = null,
)
