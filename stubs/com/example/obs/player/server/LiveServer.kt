/* Stand-in for the live platform's server: holds only what a run or test puts into it. Rooms and hover
 * buttons go by anchor id, red-packet status by ActivityEntity.getActivityId(). */
package com.example.obs.player.server

import com.example.obs.player.component.data.HoverButtonBean
import com.example.obs.player.component.data.RedPacketStatus
import com.example.obs.player.model.GoodsModel
import com.example.obs.player.model.IntoRoomModel.Data
import com.example.obs.player.model.danmu.SocketResponse
import kotlinx.coroutines.flow.MutableSharedFlow

object LiveServer {
    val rooms = mutableMapOf<String, Data>()
    val games = mutableListOf<GoodsModel>()
    val hoverButtons = mutableMapOf<String, List<HoverButtonBean>>()
    val redPacketStatus = mutableMapOf<String, RedPacketStatus>()
    val socket = MutableSharedFlow<SocketResponse>(extraBufferCapacity = 16)
}
