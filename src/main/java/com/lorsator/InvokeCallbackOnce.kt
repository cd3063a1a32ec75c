package com.lorsator

import com.facebook.react.bridge.Callback

/** Calls the callback kept under [id] with [result], then forgets it, so it is called at most once. */
fun invokeCallbackOnce(callbacks: Refs<Callback>, id: String, result: Int) {
    // Removal is atomic, so of two racing calls only one gets the callback; an unknown id does
    // nothing.
    callbacks.remove(id)?.invoke(result)
}
