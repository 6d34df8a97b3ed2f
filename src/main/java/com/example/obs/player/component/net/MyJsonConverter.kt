/*
 * Holds one shared Json decoder that skips keys the target class lacks instead of failing on them.
 */
package com.example.obs.player.component.net

import kotlinx.serialization.json.Json

object MyJsonConverter {
    private val json = Json { ignoreUnknownKeys = true }

    fun getJsonDecoder() = json
}
