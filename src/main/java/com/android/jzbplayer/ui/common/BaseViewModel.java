/*
 * ViewModel base that exposes one Boolean LiveData, refresh, which subclasses can set and others
 * read through getRefresh.
 */
package com.android.jzbplayer.ui.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
    protected final MutableLiveData<Boolean> refresh = new MutableLiveData<>();

    public MutableLiveData<Boolean> getRefresh() {
        return refresh;
    }
}
