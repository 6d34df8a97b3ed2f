/*
 * Returns a copy of LiveServer's game list, so callers may filter it freely.
 */
package com.example.obs.player.utils

import com.example.obs.player.model.GoodsModel
import com.example.obs.player.server.LiveServer

object GoodsListProvider {
    suspend fun getGoodsList(): List<GoodsModel> = LiveServer.games.toList()
}
