/*
 * Handles the four choices of the live room's history-select menu. Each handler first dismisses
 * that menu and then opens a follow-up dialog on the LiveManager's fragment manager or starts an
 * activity. For game history, the dialog is picked from the current room info. The cockfighting
 * flag is checked first, then four fixed gameId strings each map to their own dialog, and any
 * other game falls back to a goods history dialog built for that gameId.
 */
package com.example.obs.player.component.player.live

import com.drake.serialize.intent.startActivity
import com.example.obs.player.constant.UserConfig
import com.example.obs.player.ui.activity.mine.PricingMethodActivity
import com.example.obs.player.ui.dialog.game.BaccaratDialog
import com.example.obs.player.ui.dialog.game.BlackJackDialog
import com.example.obs.player.ui.dialog.game.CockfightingHisDialog
import com.example.obs.player.ui.dialog.game.CrashDialog
import com.example.obs.player.ui.dialog.game.DanMuSettingDialog
import com.example.obs.player.ui.dialog.game.DragonAndTigerFightDialog
import com.example.obs.player.ui.dialog.game.GoodsHisDialog
import com.example.obs.player.ui.dialog.game.HisSelectDialog
import com.example.obs.player.ui.dialog.game.UserOrderHisDialog

class HisSelectListener(
    private val dialog: HisSelectDialog,
    private val manager: LiveManager
) : HisSelectDialog.OnListener {
    override fun onGameHistory() {
        dialog.dismiss()
        // If roomInfoNew is null, the menu still closes but no history dialog opens.
        manager.roomInfoNew?.run {
            if (isCockFighting) {
                CockfightingHisDialog().show(manager.fragmentManager, CockfightingHisDialog::class.java.simpleName)
            } else if (gameId == "180204113800047"){
                BlackJackDialog().show(manager.fragmentManager, null)
            }else if (gameId == "180204113800048"){
                BaccaratDialog().show(manager.fragmentManager, null)
            }
            else if (gameId == "180204113800049"){
                DragonAndTigerFightDialog().show(manager.fragmentManager, null)
            }
            else if (gameId == "180204113800050"){
                CrashDialog().show(manager.fragmentManager, null)
            } else {
                // The live id is passed only for interactive games; otherwise, or when liveId is
                // null, an empty string is passed.
                GoodsHisDialog.getDialogGoodsHis(gameId,if (manager.roomInfoNew?.isInteractiveGame == true) manager.roomInfoNew?.liveId ?: "" else "").show(manager.fragmentManager, GoodsHisDialog::class.java.simpleName)
            }
        }
    }

    override fun onMyOrders() {
        dialog.dismiss()
        // Shows the manager's shared order-history dialog instance instead of creating a new one
        // on each tap.
        manager.userOrderHisDialog.show(manager.fragmentManager, UserOrderHisDialog::class.simpleName)
    }

    override fun onPricingMethod() {
        dialog.dismiss()
        // The activity is launched from the dialog with the current price method code and a flag
        // marking the live-room entry point.
        dialog.startActivity<PricingMethodActivity>("key_currency_code" to  UserConfig.priceMethod.code, "isLiveCenter" to true)
    }

    override fun onDanMuSetting() {
        dialog.dismiss()
        DanMuSettingDialog().show(manager.fragmentManager, DanMuSettingDialog::class.java.simpleName)
    }


}
