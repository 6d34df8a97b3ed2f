/*
 * Holds the active and finished ActivityEntity lists that entities move themselves between, along
 * with an isActive flag they keep up to date. It also carries a free-form tag map for callers. The
 * getters return the mutable lists typed as read-only List.
 */
package com.example.obs.player.vm

/**
 * Data-class equality, hashCode and copy cover only the two lists, not isActive or the tags.
 */
data class ActivityGroup(
    internal val activities: MutableList<ActivityEntity> = mutableListOf(),
    internal val overActivities: MutableList<ActivityEntity> = mutableListOf(),
) {
    var isActive = false
        internal set
    private val tagMap = mutableMapOf<String, Any?>()

    fun getActivities(): List<ActivityEntity> {
        return activities
    }

    fun getOverActivities(): List<ActivityEntity> {
        return overActivities
    }

    fun getActivityCount(): Int {
        return activities.size
    }

    fun getActivity(index: Int): ActivityEntity? {
        return this.activities.getOrNull(index)
    }

    fun getTag(key: String): Any? {
        return tagMap[key]
    }

    /**
     * Setting an existing key replaces its value.
     */
    fun setTag(key: String, value: Any?) {
        tagMap[key] = value
    }
}
