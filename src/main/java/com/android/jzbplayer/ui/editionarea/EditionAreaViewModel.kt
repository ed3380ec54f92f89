/*
 * Publishes the hot tag list and the full tag list as LiveData, and both follow one refresh
 * trigger. Each value written to refresh re-runs both repository calls through switchMap and
 * passes the value on as their argument.
 */
package com.android.jzbplayer.ui.editionarea

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel

import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.repository.TagRepository
import com.android.jzbplayer.vo.Tag

import javax.inject.Inject

class EditionAreaViewModel @Inject constructor(private val tagRepository: TagRepository) : ViewModel() {

    private val refresh = MutableLiveData<Boolean>()

    val hotTag: LiveData<Resource<List<Tag>>> =
            Transformations.switchMap(refresh) {
                tagRepository.hotTag(it)
            }

    val allTag: LiveData<Resource<List<Tag>>> =
            Transformations.switchMap(refresh) {
                tagRepository.allTag(it)
            }

    /**
     * The flag is forwarded as is to hotTag and allTag. A switchMap source only reacts while its
     * LiveData has an active observer.
     */
    fun loadTag(shouldFetch: Boolean = false) {
        refresh.value = shouldFetch
    }
}
