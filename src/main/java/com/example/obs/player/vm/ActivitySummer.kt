/*
 * Tracks running activities and their groups, and sorts out which have finished on each tick.
 * onTick first clears the previous tick's finished list, then calls each active activity's counter
 * with this summer, and collects any entity passed to reportActivityOver during that pass.
 * checkOverActivity then drops those entities from the active list, and moves each of their groups
 * whose isActive is false into the over-group list. The callback runs only when at least one
 * activity finished in that tick. Tags are a separate key-value store.
 */
package com.example.obs.player.vm

data class ActivitySummer(
    private val activityGroupList: MutableList<ActivityGroup> = mutableListOf(),
    private val overActivityGroupList: MutableList<ActivityGroup> = mutableListOf(),
    internal val activeActivityList: MutableList<ActivityEntity> = mutableListOf()
) {
    /**
     * Holds only the entities reported since the current tick began.
     */
    private val overActivityList = mutableListOf<ActivityEntity>()
    private val tagMap = mutableMapOf<String, Any?>()

    // ===== 核心功能 =====

    // 报告活动结束（由内部调用，不需要外部调用）
    internal fun reportActivityOver(entity: ActivityEntity) {
        // 避免重复添加
        if (!overActivityList.contains(entity)) {
            overActivityList.add(entity)
        }
    }

    // 调用活动的计数逻辑 - 需要外部定时调用
    internal fun onTick(block: () -> Unit) {
        // Because of this clear, getActivityById stops finding an activity one tick after it
        // finishes.
        overActivityList.clear() // 清空上次结束的活动
        // 调用每个活动的计数器，活动结束时会调用 reportActivityOver
        activeActivityList.forEach { activity -> activity.counter(this) }
        checkOverActivity()
        if (overActivityList.isNotEmpty()) {
            block()
        }
    }

    // 检查结束的活动
    private fun checkOverActivity() {
        activeActivityList.removeAll(overActivityList)
        // A group moves to the over list only once isActive is false, so a group with running
        // activities stays.
        val overGroups = overActivityList.filter {!it.activityGroup.isActive}.map {it.activityGroup}
        overGroups.forEach {
            if(activityGroupList.contains(it)){
                activityGroupList.remove(it)
            }
            // Several activities of one group can end in the same tick, and this check keeps that
            // group listed once.
            if(!overActivityGroupList.contains(it)){
                overActivityGroupList.add(it)
            }
        }
    }

    // ===== Group操作 =====

    fun getActivityGroup(index: Int): ActivityGroup? {
        return activityGroupList.getOrNull(index)
    }

    fun getActivityGroups() : List<ActivityGroup>{
        // Returns the live list behind a read-only type, so later ticks change what callers see.
        return activityGroupList
    }

    fun getOverActivityGroups() : List<ActivityGroup>{
        return overActivityGroupList
    }

    fun getActivityGroupCount() = activityGroupList.size

    // ===== 查询功能 =====

    fun getActivityById(activityId: String): ActivityEntity? {
        return activeActivityList.find { it.getActivityId() == activityId }
            ?: overActivityList.find { it.getActivityId() == activityId }
    }

    // ===== 标签功能 =====

    fun setTag(key: String, value: Any?) {
        tagMap[key] = value
    }

    fun getTag(key: String): Any? {
        return tagMap[key]
    }

    // ===== 销毁 =====

    fun destroy() {
        // 清空活动列表和活动组列表
        activeActivityList.clear()
        overActivityList.clear()
        // overActivityGroupList and tagMap keep their contents.
        activityGroupList.clear()
    }
}
