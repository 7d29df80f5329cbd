/*
 * Stand-in for the uni-app UTS runtime's types, which the uni-app host provides on a device:
 * objects, arrays, JS callbacks, promises, console, Date and Number formatting.
 */
package io.dcloud.uts

import android.util.Log

open class UTSObject

open class UTSJSONObject : UTSObject()

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonNotNull

open class UTSArray<E> : ArrayList<E>()

fun <E> _uA(vararg elements: E): UTSArray<E> = UTSArray<E>().apply { addAll(elements) }

/** A function handed in from JS; fnJS caches its Kotlin form. */
abstract class UTSCallback {
    var fnJS: Any? = null

    abstract fun invoke(vararg args: Any?): Any?
}

/** A JS-style promise: settles once; then and catch chain on its outcome. */
class UTSPromise<T>(executor: (resolve: (T) -> Unit, reject: (Any?) -> Unit) -> Unit) {
    private var state = PENDING
    private var result: Any? = null
    private val reactions = ArrayList<() -> Unit>()

    init {
        try {
            executor({ settle(FULFILLED, it) }, { settle(REJECTED, it) })
        } catch (e: Throwable) {
            settle(REJECTED, e)
        }
    }

    private fun settle(to: Int, value: Any?) {
        val waiting = synchronized(this) {
            if (state != PENDING) return
            state = to
            result = value
            ArrayList(reactions).also { reactions.clear() }
        }
        waiting.forEach { it() }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <R> chain(onFulfilled: ((T) -> R)?, onRejected: ((Any?) -> R)?): UTSPromise<R> =
        UTSPromise { resolve, reject ->
            val react = {
                try {
                    when {
                        // A handler that returns a UTSPromise fulfils this one with that promise
                        // object itself; JS would adopt its outcome.
                        state == FULFILLED && onFulfilled != null -> resolve(onFulfilled(result as T))
                        state == FULFILLED -> resolve(result as R)
                        onRejected != null -> resolve(onRejected(result))
                        else -> reject(result)
                    }
                } catch (e: Throwable) {
                    reject(e)
                }
            }
            // Reactions run at once on the settling or chaining thread; JS queues them to run
            // later.
            synchronized(this) { if (state == PENDING) null.also { reactions.add(react) } else react }?.invoke()
        }

    fun <R> then(onFulfilled: (T) -> R): UTSPromise<R> = chain(onFulfilled, null)

    fun catch(onRejected: (Any?) -> T): UTSPromise<T> = chain(null, onRejected)

    private companion object {
        const val PENDING = 0
        const val FULFILLED = 1
        const val REJECTED = 2
    }
}

object console {
    fun log(vararg args: Any?) {
        Log.i("console", args.joinToString(" "))
    }
}

object Date {
    fun now(): Number = System.currentTimeMillis()
}

/**
 * Truncates to a whole number first, so 2.5.toString(2) gives "10" here, where JS gives "10.1".
 */
fun Number.toString(radix: Number): String = java.lang.Long.toString(toLong(), radix.toInt())
