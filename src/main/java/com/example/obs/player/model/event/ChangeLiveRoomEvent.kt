/*
 * Asks the open room to switch; the activity reads only roomId.
 */
package com.example.obs.player.model.event

data class ChangeLiveRoomEvent(val roomId: String, val anchorId: String, val anchorNickName: String)
