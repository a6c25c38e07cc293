package com.appcore.base.app

import android.app.Application
import android.content.Context
import app.di.modules.AppModule
import app.di.modules.DefinitionsModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/**
 * The app's Application: keeps the context for the helpers and starts Koin with the app's modules.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        context = this
        // A new Application (one per Robolectric test) replaces the previous container.
        stopKoin()
        startKoin {
            androidContext(this@BaseApplication)
            modules(listOf(module(moduleDeclaration = AppModule), module(moduleDeclaration = DefinitionsModule)))
        }
    }

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context
    }
}
