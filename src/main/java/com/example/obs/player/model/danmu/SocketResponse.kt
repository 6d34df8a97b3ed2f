/*
 * Carries one raw text message as received from the live socket.
 */
package com.example.obs.player.model.danmu

data class SocketResponse(val orgMsg: String)
