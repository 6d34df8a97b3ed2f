/*
 * Drives LiveRoomActivity under Robolectric with data planted in LiveServer. It covers the room
 * title, each history-menu choice, broadcasts that animate, open games or change rooms, and the
 * red-packet countdown. Each test opens the room through open(), which closes any earlier
 * activity. Time moves only through idle(), because delayed work and the animation's posted finish
 * run only when the main looper advances.
 */
package com.example.obs.player

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.example.obs.player.component.data.HoverButtonBean
import com.example.obs.player.constant.UserConfig
import com.example.obs.player.model.GoodsModel
import com.example.obs.player.model.IntoRoomModel.Data
import com.example.obs.player.model.danmu.SocketResponse
import com.example.obs.player.server.LiveServer
import com.example.obs.player.ui.activity.live.LiveRoomActivity
import com.example.obs.player.ui.activity.mine.PricingMethodActivity
import com.example.obs.player.ui.dialog.game.*
import com.example.obs.player.vm.*
import com.opensource.svgaplayer.SVGAImageView
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveRoomActivityTest {
    /**
     * Nullable so the first open() has nothing to close.
     */
    private var controller: ActivityController<LiveRoomActivity>? = null
    private val activity get() = controller!!.get()
    private val animation get() = activity.findViewById<SVGAImageView>(R.id.animateBroadcast)

    /**
     * Runs main-looper tasks due within the given seconds and advances the clock; idle() runs only
     * those due now, such as posted callbacks and fragment transactions.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Wraps the most recent alert, whether the history menu, the game picker or a game dialog.
     */
    private fun lastDialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    /** Launches the room as Android would, with one room (or none) in the server stand-in. */
    private fun open(room: Data?) {
        // Only rooms is reset here; games, hoverButtons and redPacketStatus keep entries added
        // earlier in the same process.
        controller?.close()
        LiveServer.rooms.clear()
        // Keyed "1" to match the anchorId extra below; null leaves the room unknown.
        room?.let { LiveServer.rooms["1"] = it }
        // setup() runs create, start and resume, so the room has been entered before open returns.
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, Intent().putExtra("anchorId", "1")).setup()
    }

    @After
    fun close() = controller!!.close()

    /** The app's start, run by the README's start command: prints what the screen shows. */
    @Test
    fun start() {
        // The second argument is the nickname, which becomes the title.
        open(Data("1", "Anchor Mei"))
        println("Title: ${activity.title}; button: ${activity.findViewById<Button>(R.id.history).text}")
        assertEquals("Anchor Mei", activity.title)
    }

    /** Picks a choice of the history menu; returns the fragment then shown. */
    private fun choose(which: Int): Any? {
        activity.findViewById<Button>(R.id.history).performClick()
        idle()
        // Tapping an item dismisses the menu, so after idle() the only fragment left is the one
        // the choice opened; singleOrNull gives null for none and also for more than one.
        lastDialog().clickOnItem(which)
        idle()
        return activity.supportFragmentManager.fragments.singleOrNull()
    }

    @Test
    fun gameHistory() {
        // Each room's gameId picks the dialog, and isCockFighting outranks the id: the same id
        // without it opens a different dialog.
        mapOf(
            Data(gameId = "180204113800048", isCockFighting = true) to CockfightingHisDialog::class,
            Data(gameId = "180204113800047") to BlackJackDialog::class,
            Data(gameId = "180204113800048") to BaccaratDialog::class,
            Data(gameId = "180204113800049") to DragonAndTigerFightDialog::class,
            Data(gameId = "180204113800050") to CrashDialog::class,
        ).forEach { (room, dialog) ->
            open(room)
            assertEquals(dialog, choose(0)!!::class)
        }
        // An interactive room gets the goods history, with its gameId and liveId passed through.
        open(Data(gameId = "7", liveId = "L7", isInteractiveGame = true))
        assertEquals("7 L7", (choose(0) as GoodsHisDialog).message())
        // A game id that no mapping covers also falls back to goods history, and the empty liveId
        // leaves "7 ".
        open(Data(gameId = "7", liveId = "L7"))
        assertEquals("7 ", (choose(0) as GoodsHisDialog).message())
        // With no room data, choice 0 shows nothing.
        open(null)
        assertNull(choose(0))
    }

    @Test
    fun myOrders() {
        open(Data())
        val dialog = choose(1) as UserOrderHisDialog
        dialog.dismiss()
        // Reopened after dismissal, my orders shows the very same dialog instance.
        assertSame(dialog, choose(1))
    }

    @Test
    fun pricingMethod() {
        open(Data())
        choose(2)
        // The next started intent is checked for its target class, the current currency code, and
        // isLiveCenter set to true.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PricingMethodActivity::class.java.name, intent.component!!.className)
        assertEquals(UserConfig.priceMethod.code, intent.getStringExtra("key_currency_code"))
        assertTrue(intent.getBooleanExtra("isLiveCenter", false))
    }

    @Test
    fun danmuSettings() {
        open(Data())
        assertTrue(choose(3) is DanMuSettingDialog)
    }

    /**
     * tryEmit does not suspend; with a buffer of 16 it delivers to the collector started in
     * onCreate.
     */
    private fun broadcast(text: String) = LiveServer.socket.tryEmit(SocketResponse(text))

    /** Pushes a broadcast and taps its animation. */
    private fun tap(jumpType: Int, gameId: String = "", roomId: String = "") {
        // The URL must parse, since playAnimationAwait builds a URL from it; the text field takes
        // its default.
        broadcast("""{"result":{"jumpType":$jumpType,"gameId":"$gameId","roomId":"$roomId","animationUrl":"https://a/b"}}""")
        idle()
        // The jump is triggered by clicking the animation view.
        animation.performClick()
    }

    @Test
    fun broadcastShowsAnimation() {
        open(Data())
        broadcast("{bad")
        // Text that fails to decode leaves no click listener on the animation.
        assertFalse(animation.hasOnClickListeners())
        broadcast("""{"result":{"animationUrl":"https://a/b"}}""")
        // Visible before the looper runs; the finish posted by startAnimation then runs in idle()
        // and hides the view.
        assertTrue(animation.isVisible)
        idle()
        assertFalse(animation.isVisible)
    }

    @Test
    fun broadcastOpensGame() {
        // Games 1 and 2 both have an area, and only game 1 is interactive; game 3 has none, so the
        // picker leaves it out.
        LiveServer.games += listOf(GoodsModel("1", true, "A"), GoodsModel("2", false, "A"), GoodsModel("3"))
        open(Data(gameId = "1", isInteractiveGame = true))
        tap(1, gameId = "2")
        // From an interactive room, a jump to another game is refused with a toast.
        assertEquals(activity.getString(R.string.room_not_supported_game), ShadowToast.getTextOfLatestToast())
        open(Data(gameId = "9"))
        tap(1, gameId = "3")
        // Game 3 has no area, so a toast shows and the picker opens; its first item is game 1.
        assertEquals(activity.getString(R.string.game_not_supported), ShadowToast.getTextOfLatestToast())
        lastDialog().clickOnItem(0)
        assertEquals("1", lastDialog().title)
        tap(1, gameId = "2")
        // From a non-interactive room, a game with an area opens its dialog directly, titled by
        // the game id.
        assertEquals("2", lastDialog().title)
    }

    @Test
    fun broadcastChangesRoom() {
        val lan = Data("2", "Lan")
        open(Data("1", "Mei"))
        // Added after open, so the title changes only on a jump; both ids now map to the second
        // room's data.
        LiveServer.rooms += mapOf("1" to lan, "2" to lan)
        tap(2, roomId = "1")
        // A jump to roomId 1, the room already open, leaves the title as it was.
        assertEquals("Mei", activity.title)
        tap(2, roomId = "2")
        // A jump to another room re-enters through the view model and retitles the screen.
        assertEquals("Lan", activity.title)
        open(null)
        LiveServer.rooms["2"] = lan
        tap(2, roomId = "2")
        // With no current room data, the jump to room 2 does not retitle the screen.
        assertNotEquals("Lan", activity.title)
    }

    @Test
    fun redPacketCountsDownAndEnds() {
        // Module 6 marks a red-packet button; it ends at t(2), two seconds after the status's
        // t(0).
        val button = HoverButtonBean(1, jumpModule = 6, endTime = t(2))
        LiveServer.hoverButtons["1"] = listOf(button)
        // Keyed by the id the entity derives from the button, which is the key the view model
        // looks up.
        LiveServer.redPacketStatus[ActivityEntity(button).getActivityId()] = status(next = 9)
        open(Data())
        // The same instance the activity uses, since both ask the activity's ViewModelProvider.
        val summer = ViewModelProvider(activity)[LiveViewModel::class.java].activitySummer
        idle(1)
        // After one tick nothing has ended, so nothing was posted.
        assertNull(summer.value)
        idle(1)
        // On the second tick the activity ends, and the posted summer lists it in its first over
        // group.
        assertTrue(summer.value!!.getOverActivityGroups()[0].getOverActivities()[0].isOver)
    }
}
