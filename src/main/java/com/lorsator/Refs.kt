package com.lorsator

import java.util.concurrent.ConcurrentHashMap

/** Native objects that JavaScript refers to by id; setting null forgets the id. */
class Refs<T : Any> {
    private val refs = ConcurrentHashMap<String, T>()

    operator fun get(id: String): T? = refs[id]

    fun set(id: String, value: T?) {
        // ConcurrentHashMap rejects null values, so a null value removes the id instead.
        if (value == null) refs.remove(id) else refs[id] = value
    }

    fun remove(id: String): T? = refs.remove(id)
}
