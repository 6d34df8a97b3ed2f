/*
 * Checks ActivityEntity's handling of red-packet status and ActivitySummer's per-second ticks,
 * using fixed timestamps from t() and statuses from status(). Both helpers are top-level, so
 * LiveRoomActivityTest uses them too.
 */
package com.example.obs.player.vm

import com.example.obs.player.component.data.HoverButtonBean
import com.example.obs.player.component.data.RedPacketStatus
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Gives the timestamp at the given second of one fixed minute, in the "yyyy-MM-dd HH:mm:ss" form.
 */
fun t(second: Int) = "2026-01-01 12:00:%02d".format(second)

/**
 * Start is always t(0); the current time and the next request time are seconds into that minute,
 * and rate is the fixed text "50".
 */
fun status(next: Int, type: String = "2", current: Int = 0) = RedPacketStatus(t(0), t(current), t(next), type, "50")

@RunWith(RobolectricTestRunner::class)
class ActivitySummerTest {
    // The id end*10+jumpModule keeps buttons distinct (end 2 with module 6 gives 26), and adding
    // an entity marks its group active.
    private fun ActivityGroup.add(end: Int, jumpModule: Int = 6) =
        ActivityEntity(HoverButtonBean(end * 10L + jumpModule, jumpModule = jumpModule, endTime = t(end)), this).also { activities += it; isActive = true }

    @Test
    fun updateRedPacketStatus() {
        val e = ActivityGroup().add(end = 50)
        e.updateRedPacketStatus(status(next = 30, type = "3"))
        // Type 3 with the next request 30 s away: the test expects 31000 ms for both the next
        // request and the countdown, 50000 ms of activity left, and progress 50.
        assertEquals(listOf(31000L, 31000L, 50000L, 50L), listOf(e.nextRequestTime, e.countDown, e.activityRemainTime, e.progress.toLong()))
        e.updateRedPacketStatus(status(next = 0, type = "6", current = 5))
        // Type 6 at second 5 with no next request: the countdown drops to 0, nextRequestTime stays
        // at 30000, and the activity is not over.
        assertEquals(listOf(30000L, 0L, false), listOf(e.nextRequestTime, e.countDown, e.isOver))
        e.updateRedPacketStatus(status(next = 30, type = "1"))
        // Type 1 ends it: it is over, its group lists it as over, and the group is no longer
        // active.
        assertEquals(listOf(true, listOf(e), false), listOf(e.isOver, e.activityGroup.getOverActivities(), e.activityGroup.isActive))
    }

    @Test
    fun onTick() {
        val (first, second) = ActivityGroup() to ActivityGroup()
        val a = first.add(end = 2)
        val b = first.add(end = 3)
        val otherModule = second.add(end = 1, jumpModule = 5)
        val noStatus = second.add(end = 1)
        val summer = ActivitySummer(mutableListOf(first, second), activeActivityList = mutableListOf(a, b, otherModule, noStatus))
        listOf(a, b, otherModule).forEach { it.updateRedPacketStatus(status(next = 1)) }
        var ended = 0
        summer.onTick { ended++ }
        // After one tick nothing has ended: a and b count 1000 ms, otherModule 2000, and noStatus,
        // never given a status, reports -1.
        assertEquals(listOf(0L, 1000L, 1000L, 2000L, -1L), listOf(ended.toLong()) + listOf(a, b, otherModule, noStatus).map { it.countDown })
        summer.onTick { ended++ }
        // The second tick ends a, whose end is t(2), and the callback runs once.
        assertEquals(1, ended)
        assertSame(a, summer.getActivityById(a.getActivityId()))
        // a can still be found and is listed as over in its group; b's status is cleared and its
        // progress is 0, and both groups still count as running.
        assertEquals(listOf(listOf(a), null, 0, listOf(first, second)), listOf(first.getOverActivities(), b.status, b.progress, summer.getActivityGroups()))
        assertNotNull(a.status)
        summer.onTick { ended++ }
        // The third tick moves first, now fully ended, to the over groups, and a can no longer be
        // found by id.
        assertEquals(listOf(listOf(second), listOf(first), null), listOf(summer.getActivityGroups(), summer.getOverActivityGroups(), summer.getActivityById(a.getActivityId())))
        summer.destroy()
        // destroy empties the summer: it holds no groups and every lookup gives null.
        assertEquals(listOf(0, null), listOf(summer.getActivityGroupCount(), summer.getActivityById(noStatus.getActivityId())))
    }
}
