/*
 * Builds the requests that create or update a discovery post. Each method packs its arguments into
 * a string map and wraps the matching service call in a NetworkBoundResource. The caller observes
 * the returned LiveData to get the result.
 */
package com.android.jzbplayer.ui.home.discovery

import android.arch.lifecycle.LiveData
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.api.DiscoveryService
import com.android.jzbplayer.ui.common.BaseViewModel
import javax.inject.Inject

class DiscoveryPublishViewModel @Inject constructor(private var discoveryService: DiscoveryService) : BaseViewModel() {

    //新增发现
    fun add(categoryId: String, content: String, imgs: String, videoUrl: String, videoImg: String,fileId:String="") :LiveData<Resource<Any>>{
        return object : NetworkBoundResource<Any>(){
            /**
             * fileId defaults to an empty string, so the map always carries all six keys even when
             * the caller leaves it out.
             */
            override fun createCall() = discoveryService.add(mapOf("categoryId" to categoryId,"content" to content,
                    "imgs" to imgs,"videoUrl" to videoUrl,"videoImg" to videoImg,"fileId" to fileId))
        }.asLiveData()
    }

    //编辑发现
    fun edit(id: String, categoryId: String, content: String, imgs: String, videoUrl: String, videoImg: String,fileId:String="") :LiveData<Resource<Any>>{
        return object : NetworkBoundResource<Any>(){
            /**
             * This is the same map as add with an extra id key, which picks the post to update.
             */
            override fun createCall() = discoveryService.edit(mapOf("id" to id,"categoryId" to categoryId,"content" to content,
                    "imgs" to imgs,"videoUrl" to videoUrl,"videoImg" to videoImg,"fileId" to fileId))
        }.asLiveData()
    }
}
