/*
 * Shows the history menu from R.array.his_select and calls the listener method at the tapped
 * index, in order: game history, my orders, pricing method, danmu setting.
 */
package com.example.obs.player.ui.dialog.game

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.example.obs.player.R

class HisSelectDialog : DialogFragment() {
    interface OnListener {
        fun onGameHistory()
        fun onMyOrders()
        fun onPricingMethod()
        fun onDanMuSetting()
    }

    /**
     * With no listener, a tap only closes the menu.
     */
    var listener: OnListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setItems(R.array.his_select) { _, which ->
            listener?.run { listOf(::onGameHistory, ::onMyOrders, ::onPricingMethod, ::onDanMuSetting)[which]() }
        }.create()
}
