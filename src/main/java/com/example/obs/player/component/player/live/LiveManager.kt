/*
 * Bundles the activity, its view binding and its LiveViewModel so room helpers can show toasts,
 * dialogs and a game picker from one place. showSelectGameDialog suspends to fetch the game list,
 * then builds a picker whose taps open showGameDialog.
 */
package com.example.obs.player.component.player.live

import android.app.AlertDialog
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.obs.player.databinding.ActivityLiveRoomBinding
import com.example.obs.player.ui.dialog.game.UserOrderHisDialog
import com.example.obs.player.utils.GoodsListProvider
import com.example.obs.player.vm.LiveViewModel

class LiveManager(val activity: FragmentActivity, val binding: ActivityLiveRoomBinding, val mViewModel: LiveViewModel) {
    val fragmentManager get() = activity.supportFragmentManager
    /**
     * Read afresh on each access; null until intoRoom has posted a value, and also when the anchor
     * id had no room entry.
     */
    val roomInfoNew get() = mViewModel.intoRoomDataNew.value?.data
    /**
     * One instance kept for the manager's whole life, so reopening my orders shows the same dialog
     * object.
     */
    val userOrderHisDialog = UserOrderHisDialog()

    fun showToast(text: String) = Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()

    /** The app's text for a dotted key: a.b is R.string.a_b. */
    fun languageString(key: String) =
        activity.getString(activity.resources.getIdentifier(key.replace('.', '_'), "string", activity.packageName))

    fun showGameDialog(gameId: String) {
        AlertDialog.Builder(activity).setTitle(gameId).show()
    }

    suspend fun showSelectGameDialog() {
        // Only games with a non-blank area are offered, and the picker's item index points into
        // this same filtered list.
        val games = GoodsListProvider.getGoodsList().filter { !it.area.isNullOrBlank() }
        AlertDialog.Builder(activity)
            .setItems(games.map { it.gameId }.toTypedArray()) { _, which -> showGameDialog(games[which].gameId) }
            .show()
    }
}
