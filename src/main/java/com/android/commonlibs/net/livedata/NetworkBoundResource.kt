package com.android.commonlibs.net.livedata

import android.arch.core.executor.ArchTaskExecutor
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData

import com.android.commonlibs.net.resource.Resource

/**
 * Loading, then the cached data (when loadFromDb gives a source and shouldFetch says no), or the
 * network result: saved off the main thread and re-read from the database, or passed on as it is
 * when there is no database. Must be created on the main thread.
 */
abstract class NetworkBoundResource<T> {
    private val result = MediatorLiveData<Resource<T>>()

    init {
        result.value = Resource.loading()
        val dbSource = loadFromDb()
        if (dbSource == null) {
            fetchFromNetwork(null)
        } else {
            result.addSource(dbSource) { data ->
                result.removeSource(dbSource)
                if (shouldFetch(data)) {
                    fetchFromNetwork(dbSource)
                } else {
                    // Re-added so that later database changes keep arriving as success.
                    result.addSource(dbSource) { newData -> result.value = Resource.success(data = newData) }
                }
            }
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<T>?) {
        val apiResponse = createCall()
        // While the call runs, database updates are shown as loading with the cached data.
        dbSource?.let { result.addSource(it) { newData -> result.value = Resource.loading(newData) } }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            dbSource?.let { result.removeSource(it) }
            // Saving needs both a successful response and a database; otherwise the response
            // itself becomes the value.
            if (response != null && response.isSuccess() && dbSource != null) {
                ArchTaskExecutor.getInstance().executeOnDiskIO {
                    @Suppress("UNCHECKED_CAST")
                    saveCallResult(response.data as T)
                    // addSource must be called on the main thread, so the fresh database read is
                    // attached there.
                    ArchTaskExecutor.getInstance().postToMainThread {
                        // loadFromDb() must still return non-null here, or the !! throws.
                        result.addSource(loadFromDb()!!) { newData ->
                            result.value = Resource.success(response.message, newData)
                        }
                    }
                }
            } else {
                result.value = response
            }
        }
    }

    protected open fun shouldFetch(data: T?): Boolean = true

    protected open fun loadFromDb(): LiveData<T>? = null

    protected open fun saveCallResult(item: T) {}

    protected abstract fun createCall(): LiveData<Resource<T>>

    fun asLiveData(): LiveData<Resource<T>> = result
}
