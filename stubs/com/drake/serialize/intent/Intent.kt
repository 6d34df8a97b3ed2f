/* Stand-in for the Serialize library's startActivity (not served here): starts A with the pairs as extras. */
package com.drake.serialize.intent

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

inline fun <reified A : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    startActivity(Intent(requireContext(), A::class.java).putExtras(bundleOf(*params)))
