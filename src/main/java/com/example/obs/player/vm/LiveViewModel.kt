/*
 * Holds the current room and runs its activities. intoRoom leaves any earlier room, publishes the
 * room data, groups the room's hover buttons into active ActivityGroups and wraps them in an
 * ActivitySummer. Red-packet status is fetched at once. A coroutine then ticks the summer every
 * second and fetches again, until leaveRoom cancels it on the next intoRoom or when the view model
 * is cleared.
 */
package com.example.obs.player.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.obs.player.model.IntoRoomModel
import com.example.obs.player.server.LiveServer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveViewModel : ViewModel() {
    var anchorId = ""
    val intoRoomDataNew = MutableLiveData<IntoRoomModel>()
    /** Posted when a tick ends activities. */
    val activitySummer = MutableLiveData<ActivitySummer>()
    private var summer: ActivitySummer? = null
    private var ticker: Job? = null

    fun intoRoom(anchorId: String) {
        // Without this, the old ticker would keep ticking the old summer alongside the new one.
        leaveRoom()
        this.anchorId = anchorId
        intoRoomDataNew.value = IntoRoomModel(LiveServer.rooms[anchorId])
        // Buttons that share an activityId become one group, in the order each id first appears; a
        // room with no buttons gives no groups.
        val groups = LiveServer.hoverButtons[anchorId].orEmpty().groupBy { it.activityId }.values.map { buttons ->
            ActivityGroup().apply {
                isActive = true
                buttons.mapTo(activities) { ActivityEntity(it, this) }
            }
        }
        val summer = ActivitySummer(groups.toMutableList(), activeActivityList = groups.flatMap { it.activities }.toMutableList())
        this.summer = summer
        requestRedPacketStatus(summer)
        ticker = viewModelScope.launch {
            while (true) {
                // The first tick comes one second after entering, not at once.
                delay(1000)
                // Per the tests, onTick calls the block when an activity ends, and observers then
                // receive the same summer object.
                summer.onTick { activitySummer.value = summer }
                // Fetched on every tick because a tick can clear an entity's status, and only
                // entities without a status are asked for.
                requestRedPacketStatus(summer)
            }
        }
    }

    /** Asks for the status of each running jump-module-6 activity that has none. */
    private fun requestRedPacketStatus(summer: ActivitySummer) = summer.activeActivityList
        .filter { it.hoverButton.jumpModule == 6 && it.status == null }
        .forEach { LiveServer.redPacketStatus[it.getActivityId()]?.let(it::updateRedPacketStatus) }

    private fun leaveRoom() {
        ticker?.cancel()
        summer?.destroy()
    }

    override fun onCleared() = leaveRoom()
}
