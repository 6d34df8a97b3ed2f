/*
 * Collects broadcast messages from a socket flow and plays each one as an animation on the live
 * room's broadcast view. Each message is decoded from its raw text to MqttBroadcastModel. The
 * view's click handler is then replaced, so a tap acts on that message's jumpType, either opening
 * a game or switching rooms. emit returns only after playAnimationAwait returns and the view is
 * hidden, so the next collected message is not handled before then.
 */
package com.example.obs.player.component.player.live

import androidx.core.view.isVisible
import com.drake.net.utils.scopeNetLife
import com.example.obs.player.component.net.MyJsonConverter
import com.example.obs.player.model.MqttBroadcastModel
import com.example.obs.player.model.danmu.SocketResponse
import com.example.obs.player.model.event.ChangeLiveRoomEvent
import com.example.obs.player.utils.GoodsListProvider
import com.example.obs.player.utils.playAnimationAwait
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import org.greenrobot.eventbus.EventBus

class SocketResponseCollector(private val scope: CoroutineScope,private val manager: LiveManager) : FlowCollector<SocketResponse> {
    override suspend fun emit(value: SocketResponse) {
        // Messages that cannot be parsed are ignored
        val model = runCatching {
            MyJsonConverter.getJsonDecoder().decodeFromString<MqttBroadcastModel>(value.orgMsg)
        }.getOrNull()
        if (model == null) return
        // The listener captures this model, so a tap acts on the message now on screen; a jumpType
        // other than 1 or 2 does nothing.
        manager.binding.animateBroadcast.setOnClickListener {
            when(model.result.jumpType){
                1 -> {
                    manager.activity.scopeNetLife {
                        val goodsList = GoodsListProvider.getGoodsList()
                        val goodsModel = goodsList.find {
                            it.gameId == model.result.gameId
                        }
                        // Opening a different game is refused when either the room or the target
                        // game is interactive.
                        if ((manager.roomInfoNew?.isInteractiveGame == true || goodsModel?.isInteractiveGame == true) && goodsModel?.gameId != manager.roomInfoNew?.gameId){
                            manager.showToast(manager.languageString("room.not.supported.game"))
                            return@scopeNetLife
                        }
                        // This check also catches a gameId missing from the goods list, because a
                        // null goodsModel gives a null area.
                        if (goodsModel?.area.isNullOrBlank()){
                            manager.showToast(manager.languageString("game.not.supported"))
                            manager.showSelectGameDialog()
                            return@scopeNetLife
                        }
                        manager.showGameDialog(model.result.gameId)
                    }
                }
                2 -> {
                    // A broadcast for the room already being watched does nothing. Otherwise the
                    // event is posted only once room data has loaded, and it carries the anchor id
                    // and nickname from that loaded data.
                    if (manager.mViewModel.anchorId != model.result.roomId){
                        val data = manager.mViewModel.intoRoomDataNew.value?.data
                        if (data != null){
                            EventBus.getDefault().post(ChangeLiveRoomEvent(model.result.roomId,data.anchorId,data.anchorNickName))
                        }
                    }
                }
            }
        }
        manager.binding.animateBroadcast.isVisible = true
        // A failed animation is swallowed, and the view is hidden again whether playback succeeded
        // or failed.
        runCatching {
            playAnimationAwait(manager.binding.animateBroadcast,model.result.animationUrl,model.getSVGADynamicEntity())
        }.also {
            manager.binding.animateBroadcast.isVisible = false
        }
    }
}
