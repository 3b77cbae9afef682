/*
 * Double-checked lazy singleton: the first getInstance runs creator with its argument, and later
 * arguments are ignored. Volatile makes the stored instance visible to other threads without
 * locking.
 */
package com.zalbezo.gp.utils

/**
 * 带一个参数的单例持有者，companion object 继承后提供 getInstance(arg)。
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) { instance ?: creator(arg).also { instance = it } }
}
