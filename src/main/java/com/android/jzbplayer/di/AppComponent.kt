/*
 * Declares the singleton-scoped Dagger component built from AppModule: the Application passed to
 * the builder becomes injectable, and inject fills PlayerApp's fields.
 */
package com.android.jzbplayer.di

import android.app.Application

import com.android.jzbplayer.PlayerApp

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [(AppModule::class)])
interface AppComponent {

    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

    fun inject(app: PlayerApp)
}
