/*
 * Process-wide pricing currency, starting at CNY, which any code may replace.
 */
package com.example.obs.player.constant

object UserConfig {
    data class PriceMethod(val code: String)

    var priceMethod = PriceMethod("CNY")
}
