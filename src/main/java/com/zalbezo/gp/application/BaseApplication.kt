/*
 * Publishes itself as a static Context when the Application is created.
 */
package com.zalbezo.gp.application

import android.app.Application
import android.content.Context

/**
 * SDK 的 Application 基类，游戏的 Application 继承它；保存应用 Context 供 SDK 读取配置。
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException; only this
         * class can assign it.
         */
        lateinit var context: Context
            private set
    }
}
