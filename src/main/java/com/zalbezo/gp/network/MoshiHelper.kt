/*
 * Holds one shared Moshi with Kotlin reflection support, plus TypeToken, which recovers a generic
 * type argument that erasure would otherwise drop.
 */
package com.zalbezo.gp.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object MoshiHelper {

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @JvmStatic
    fun getMoshi(): Moshi = moshi

    /**
     * 由子类取泛型类型：object : TypeToken<List<X>>() {}.getType()
     */
    abstract class TypeToken<T> {
        /**
         * Reads the argument from the subclass's declared superclass, so T must be concrete in an
         * anonymous subclass.
         */
        fun getType(): Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
    }
}
