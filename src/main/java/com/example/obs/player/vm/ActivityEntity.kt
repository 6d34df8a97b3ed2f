/*
 * Keeps the timers of one hover-button activity, taken from a red-packet status, and moves the
 * entry to its group's finished list once the activity ends. updateRedPacketStatus turns server
 * date strings into relative millisecond timers. counter then steps those timers down and posts
 * this object through LiveData. When the activity ends, both methods call onActivityOver, which
 * changes the shared ActivityGroup. counter also reports the end to ActivitySummer.
 */
package com.example.obs.player.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.obs.player.component.data.HoverButtonBean
import com.example.obs.player.component.data.RedPacketStatus
import com.example.obs.player.model.parseToInt
import com.example.obs.player.utils.DateTimeUtil
import kotlin.math.max

data class ActivityEntity(
    val hoverButton: HoverButtonBean = HoverButtonBean(),
    internal val activityGroup: ActivityGroup = ActivityGroup(),
) {
    var isOver = false
        internal set
    var progress = 0
        internal set
    var status: RedPacketStatus? = null
        internal set
    var countDown = -1L
        internal set
    var nextRequestTime = -1L
        internal set
    var periodTime = -1L
    var activityRemainTime = -1L
        internal set

    /**
     * Each update posts this same instance, so observers re-read its fields. Both posting methods
     * use setValue, so they must run on the main thread.
     */
    private val counterLiveData = MutableLiveData<ActivityEntity>()

    fun getCounter(): LiveData<ActivityEntity> {
        return counterLiveData
    }

    /**
     * Moves the entry from the active list to the finished list without adding it twice. The group
     * turns inactive once no active entries remain. The contains checks rely on equals, so they
     * match on hoverButton only.
     */
    private fun onActivityOver() {
        if (activityGroup.activities.contains(this)) {
            activityGroup.activities.remove(this)
        }
        if (!activityGroup.overActivities.contains(this)) {
            activityGroup.overActivities.add(this)
        }
        activityGroup.isActive = !activityGroup.activities.isEmpty()
    }

    // Advances all countdowns by one second
    internal fun counter(activitySummer: ActivitySummer) {
        // Only jumpModule 6 ticks. An activityRemainTime of -1 means no status has been applied
        // yet.
        if (6 != hoverButton.jumpModule) return
        if (activityRemainTime == -1L) return
        // Each timer stops at 0. For example, a countDown of 500 becomes 0, not -500.
        countDown = max(0, countDown - 1000)
        activityRemainTime = max(0, activityRemainTime - 1000)
        nextRequestTime = max(0, nextRequestTime - 1000)
        isOver = 0L >= activityRemainTime
        // When the next-request timer runs out on a live activity, status and progress are cleared
        // until updateRedPacketStatus sets them again.
        if (0L >= nextRequestTime) {
            if (!isOver) {
                status = null
                progress = 0
            }
        }
        counterLiveData.value = this
        if (isOver) {
            onActivityOver()
            activitySummer.reportActivityOver(this)
        }
    }

    internal fun updateRedPacketStatus(status: RedPacketStatus) {
        this.status = status
        val startTime =
            DateTimeUtil.toMilliSecond(status.startTime, "yyyy-MM-dd HH:mm:ss")
        val currentTime =
            DateTimeUtil.toMilliSecond(status.currentTime, "yyyy-MM-dd HH:mm:ss")
        val nextTime =
            DateTimeUtil.toMilliSecond(status.nextRequestTime, "yyyy-MM-dd HH:mm:ss")
        val endTime =
            DateTimeUtil.toMilliSecond(hoverButton.endTime, "yyyy-MM-dd HH:mm:ss")
        // Example: current 12:00:00 and next 12:00:10 give 10000 + 1000 = 11000 ms.
        nextRequestTime = nextTime - currentTime + 1000
        // Fall back to 30 s when the next request time has already passed
        if (0 > nextRequestTime) {
            nextRequestTime = 30000L
        }
        countDown =
            if (arrayOf("2", "3", "4", "5").contains(status.type)) max(0, nextRequestTime) else 0L
        progress = status.rate.parseToInt()
        // periodTime is at least 1 ms. For example, next equal to start gives 1.
        periodTime = max(nextTime - startTime, 1)
        activityRemainTime = max(0, endTime - currentTime)
        // Type "1" ends the activity at once, whatever time remains.
        isOver = 0L >= activityRemainTime || "1" == status.type
        if (isOver) {
            onActivityOver()
        }
        counterLiveData.value = this
    }

    /**
     * Equality and hashCode use only hoverButton. Two entities with the same button count as equal
     * even when their timers differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ActivityEntity) {
            other.hoverButton == this.hoverButton
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return hoverButton.hashCode()
    }

    override fun toString(): String {
        return hoverButton.toString()
    }

    /**
     * Joins six hoverButton fields with hyphens into one key.
     */
    fun getActivityId(): String {
        return hoverButton.id.toString() + "-" +
                hoverButton.activityId + "-" +
                hoverButton.gameId + "-" +
                hoverButton.gameType + "-" +
                hoverButton.merchantId + "-" +
                hoverButton.createTime
    }
}
