/*
 * Shows one recorded request log entry: its URL, its parameters and its result body pretty-printed
 * as JSON. Callers pack the entry with buildBundle and pass that bundle to newInstance. After the
 * activity is created, initUI reads the entry back under the "data" key and fills three text views
 * in the layout inflated from getLayoutId.
 */
package com.android.commonlibs.net.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.commonlibs.R
import com.android.commonlibs.common.LogKw
import me.yokeyword.fragmentation.SupportFragment

class RequestLogResultFragment : SupportFragment() {

    private lateinit var requestLog: RequestLog
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null root, the root's layout params from the XML are not applied against the
        // container.
        return inflater.inflate(getLayoutId(), null, false)
    }

    fun getLayoutId(): Int {
        return R.layout.reqeust_log_result_fragment
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
    }

    fun initUI() {
        // Needs arguments holding a RequestLog under "data", as buildBundle writes it;
        // newInstance(null) leaves the arguments unset.
        requestLog = arguments!!.getSerializable("data") as RequestLog

        view?.findViewById<TextView>(R.id.url)?.text = requestLog.url
        view?.findViewById<TextView>(R.id.params)?.text = requestLog.params
        view?.findViewById<TextView>(R.id.content)?.text = LogKw.getPrettyJson(requestLog.result)
    }

    companion object {
        fun newInstance(bundle: Bundle?): RequestLogResultFragment {
            val fragment = RequestLogResultFragment()
            if (bundle != null) {
                fragment.setArguments(bundle)
            }
            return fragment
        }

        fun buildBundle(requestLog: RequestLog): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("data", requestLog)
            return bundle
        }
    }
}
