package com.zalbezo.gp.application

import android.app.Application

/**
 * SDK 的 Application 基类，游戏的 Application 继承它。
 */
open class BaseApplication : Application()
