/*
 * Shows the currency code passed in the key_currency_code extra as a single text view; other
 * extras are not read.
 */
package com.example.obs.player.ui.activity.mine

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

class PricingMethodActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("key_currency_code") })
    }
}
