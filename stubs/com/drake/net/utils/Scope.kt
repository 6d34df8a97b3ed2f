/* Stand-in for the Net library's scopeNetLife (not served here): runs the block on the main thread until
 * the owner is destroyed, catching its exceptions. */
package com.drake.net.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Drops errors silently; the Net library's scope hands them to its error handler.
 */
fun LifecycleOwner.scopeNetLife(block: suspend CoroutineScope.() -> Unit) =
    lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }, block = block)
