/*
 * Checks that BasePresenter, given a support-library Fragment as its view, keeps that fragment as
 * its view and reports the hosting activity as its context.
 */
package com.android.commonlibs.architecture

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * An IBaseView whose every method call returns null, which lets ListFragment satisfy the interface
 * by delegation with no behaviour of its own.
 */
private val noView = Proxy.newProxyInstance(BaseContract.IBaseView::class.java.classLoader,
    arrayOf(BaseContract.IBaseView::class.java)) { _, _, _ -> null } as BaseContract.IBaseView

class ListFragment : Fragment(), BaseContract.IBaseView by noView

@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {
    @Test
    fun aSupportLibraryFragmentIsBoundWithItsActivityAsContext() {
        val activity = Robolectric.setupActivity(FragmentActivity::class.java)
        val fragment = ListFragment()
        // commitNow attaches the fragment synchronously, so it already has its activity when
        // attachView runs.
        activity.supportFragmentManager.beginTransaction().add(fragment, "list").commitNow()
        val presenter = BasePresenter<BaseContract.IBaseView>()
        presenter.attachView(fragment)
        assertSame(fragment, presenter.view)
        assertSame(activity, presenter.context)
    }
}
