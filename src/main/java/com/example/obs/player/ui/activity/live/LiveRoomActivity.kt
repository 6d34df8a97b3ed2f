/*
 * Builds the room screen: it inflates the binding, takes the activity-scoped LiveViewModel and a
 * LiveManager over both, then enters the room named by the anchorId extra. Room data sets the
 * window title, and the history button opens the history menu. Socket messages from LiveServer go
 * to a SocketResponseCollector while the lifecycle scope lives. EventBus room-change events
 * re-enter a room through the same view model.
 */
package com.example.obs.player.ui.activity.live

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.example.obs.player.component.player.live.HisSelectListener
import com.example.obs.player.component.player.live.LiveManager
import com.example.obs.player.component.player.live.SocketResponseCollector
import com.example.obs.player.databinding.ActivityLiveRoomBinding
import com.example.obs.player.model.event.ChangeLiveRoomEvent
import com.example.obs.player.server.LiveServer
import com.example.obs.player.ui.dialog.game.HisSelectDialog
import com.example.obs.player.vm.LiveViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/** The live room, started with the extra anchorId. */
class LiveRoomActivity : FragmentActivity() {
    private lateinit var viewModel: LiveViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLiveRoomBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model outlives a recreated activity, so onCreate calls intoRoom again, and
        // intoRoom first leaves the earlier room.
        viewModel = ViewModelProvider(this)[LiveViewModel::class.java]
        val manager = LiveManager(this, binding, viewModel)
        viewModel.intoRoomDataNew.observe(this) { title = it.data?.anchorNickName }
        // A missing extra becomes an empty id, which finds no room and leaves data null.
        viewModel.intoRoom(intent.getStringExtra("anchorId").orEmpty())
        binding.history.setOnClickListener {
            HisSelectDialog().apply { listener = HisSelectListener(this, manager) }.show(supportFragmentManager, null)
        }
        lifecycleScope.launch { LiveServer.socket.collect(SocketResponseCollector(this, manager)) }
        EventBus.getDefault().register(this)
    }

    /**
     * EventBus calls this on the posting thread by default, and intoRoom sets LiveData directly,
     * so events must be posted from the main thread.
     */
    @Subscribe
    fun onChangeLiveRoom(event: ChangeLiveRoomEvent) = viewModel.intoRoom(event.roomId)

    override fun onDestroy() {
        // Unregistered before super so no later event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
