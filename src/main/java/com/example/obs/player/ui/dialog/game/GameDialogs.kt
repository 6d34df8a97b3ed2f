/*
 * Game-history dialogs: TitleDialog builds a plain alert with a fixed title and the text from
 * message(), and each subclass only picks the title. GoodsHisDialog adds a message made from the
 * gameId and liveId arguments that its factory sets.
 */
package com.example.obs.player.ui.dialog.game

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.example.obs.player.R

open class TitleDialog(private val title: Int) : DialogFragment() {
    /**
     * Null leaves the alert without a message.
     */
    open fun message(): String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message()).create()
}

class CockfightingHisDialog : TitleDialog(R.string.cockfighting_his)
class BlackJackDialog : TitleDialog(R.string.black_jack)
class BaccaratDialog : TitleDialog(R.string.baccarat)
class DragonAndTigerFightDialog : TitleDialog(R.string.dragon_tiger)
class CrashDialog : TitleDialog(R.string.crash)
class UserOrderHisDialog : TitleDialog(R.string.user_order_his)
class DanMuSettingDialog : TitleDialog(R.string.danmu_setting)

class GoodsHisDialog : TitleDialog(R.string.goods_his) {
    /**
     * requireArguments throws when the dialog was built without the factory; a key absent from the
     * bundle prints as null, and an empty liveId leaves a trailing space, as in "7 ".
     */
    override fun message() = requireArguments().run { "${getString("gameId")} ${getString("liveId")}" }

    companion object {
        /**
         * Use this rather than the constructor: the fragment manager keeps arguments across
         * recreation, and message() needs them.
         */
        fun getDialogGoodsHis(gameId: String, liveId: String) =
            GoodsHisDialog().apply { arguments = bundleOf("gameId" to gameId, "liveId" to liveId) }
    }
}
