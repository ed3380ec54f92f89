/*
 * Creates ViewModels from an injected map of ViewModel classes to providers. It first looks up the
 * exact class, then falls back to a key that the requested class is assignable from, and throws if
 * it finds neither.
 */
package com.android.jzbplayer.vm

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class AppViewModelFactory @Inject constructor(
    private val creators: @JvmSuppressWildcards Map<Class<out ViewModel>, Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator: Provider<out ViewModel>? = creators[modelClass]
        if (creator == null) {
            for ((key, value) in creators) {
                // A key matches when it is modelClass or a subtype of it; if several match, the
                // map's iteration order picks one.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Provider failures are rethrown unchecked, with the original as the cause.
            throw RuntimeException(e)
        }
    }
}
