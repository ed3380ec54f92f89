/*
 * Tells Retrofit which call adapter to use: LiveData of Resource return types get a
 * ResourceLiveDataCallAdapter, and any other parameterized type gets null so Retrofit can try
 * other factories.
 */
package com.android.commonlibs.net.livedata

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.resource.Resource

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Creates LiveData objects that can be delivered by Retrofit when requests finish.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // This check runs before the LiveData check, so an unparameterized return type throws
        // instead of returning null.
        if (returnType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }

        val rawType = getRawType(returnType)
        if (rawType != LiveData::class.java) {
            return null
        }

        // For LiveData<Resource<User>>, observableType is Resource<User>, which becomes the
        // adapter's response type for body conversion.
        val observableType = getParameterUpperBound(0, returnType)
        val rawObservableType = getRawType(observableType)
        if (rawObservableType != Resource::class.java) {
            throw IllegalArgumentException("type must be a Resource")
        }
        return ResourceLiveDataCallAdapter<Any>(observableType)
    }
}
