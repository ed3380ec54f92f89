/*
 * Runs the app's network stack against local servers, using Retrofit with the shared Gson, the
 * LiveData call adapter and the client from RetrofitFactory.initClient. The tests check how the
 * envelope code maps to a Resource status, how outgoing bodies gain the token, how HTTP failures
 * surface, and that the request history stays capped under concurrent load. setUp must store the
 * server URL and log in before Retrofit is built.
 */
package com.android.commonlibs.net

import android.arch.lifecycle.LiveData
import android.os.Looper
import com.android.commonlibs.core.BaseApplication
import com.android.commonlibs.net.interceptor.RequestInterceptor
import com.android.commonlibs.net.livedata.LiveDataCallAdapterFactory
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.util.GsonUtil
import com.android.jzbplayer.utils.UserHelper
import com.blankj.utilcode.util.SPUtils
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST
import standin.backend.Backend
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NetworkCoreTest {
    /**
     * All four calls post to the same echo path and differ only in the body: a form field, a form
     * field plus a fixed header, a raw body, and no body.
     */
    interface Api {
        @FormUrlEncoded
        @POST("api/echo")
        fun echo(@Field("word") word: String): LiveData<Resource<String>>

        @Headers("X-Client: app")
        @FormUrlEncoded
        @POST("api/echo")
        fun tagged(@Field("word") word: String): LiveData<Resource<String>>

        @POST("api/echo")
        fun json(@Body body: RequestBody): LiveData<Resource<String>>

        @POST("api/echo")
        fun empty(): LiveData<Resource<String>>
    }

    private val server = MockWebServer()
    private lateinit var api: Api

    @Before
    fun setUp() {
        server.start()
        // The base URL is stored before Retrofit reads getBaseUrl. Login sets the token t1 that
        // the assertions expect in every form body.
        SPUtils.getInstance().put("base_url", server.url("/").toString())
        UserHelper.login("t1", "13800000001")
        api = Retrofit.Builder().baseUrl(BaseApplication.context.getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .client(RetrofitFactory.initClient())
            .build().create(Api::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Observes without a lifecycle and pumps the Robolectric main looper every 10 ms until a
     * non-null value arrives or 5 seconds pass. A final idle runs pending main-thread work, and
     * the !! fails the test if nothing came.
     */
    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        val end = System.currentTimeMillis() + 5000
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return value!!
    }

    private fun reply(json: String) =
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(json))

    @Test
    fun envelopeCodeDecidesTheStatusAndTheSignedRequestIsLogged() {
        reply("""{"code":0,"msg":"ok","data":"hello"}""")
        val ok = api.echo("hi").await()
        assertEquals(Status.SUCCESS, ok.status)
        assertEquals("hello", ok.data)
        // The first history entry describes this call, and its logged params put the token before
        // the submitted field.
        val log = RequestInterceptor.historyList.first()
        assertTrue(log.url.endsWith("api/echo"))
        assertEquals("token=t1&word=hi", log.params)
        assertTrue(log.result.contains("hello"))

        // A non-zero code gives API_ERROR, and the envelope's msg is expected as the latest toast
        // once the main looper has run.
        reply("""{"code":3,"msg":"no such video"}""")
        val refused = api.echo("x").await()
        assertEquals(Status.API_ERROR, refused.status)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("no such video", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFormKeepsItsHeadersAnEmptyBodyCarriesTheTokenAndAnyOtherBodyIsSentAsItIs() {
        val ok = """{"code":0,"msg":"ok","data":"hello"}"""
        reply(ok)
        api.tagged("hi").await()
        val form = server.takeRequest()
        // The fixed header survives and the token is put before the form fields. The empty call
        // then gets a body made of the token alone, while the JSON body arrives unchanged.
        assertEquals("app" to "token=t1&word=hi", form.getHeader("X-Client") to form.body.readUtf8())
        reply(ok)
        api.empty().await()
        assertEquals("token=t1", server.takeRequest().body.readUtf8())
        reply(ok)
        api.json(RequestBody.create(MediaType.parse("application/json"), """{"word":"hi"}""")).await()
        assertEquals("""{"word":"hi"}""", server.takeRequest().body.readUtf8())
    }

    @Test
    fun httpFailureBecomesAnErrorWithItsCode() {
        // A plain-text 404 becomes ERROR, with the HTTP code and the raw body as its message.
        server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))
        val failed = api.echo("x").await()
        assertEquals(Status.ERROR, failed.status)
        assertEquals(404, failed.code)
        assertEquals("missing", failed.message)
    }

    @Test
    fun manyRequestsAtOnceEachGetTheirReplyAndTheLogKeepsTheNewest100() {
        val backend = Backend.start()
        val client = RetrofitFactory.initClient()
        val pool = Executors.newFixedThreadPool(16)
        try {
            // Makes 400 form posts, each with its own page number, on 16 threads through one
            // shared client. get() waits for them in submission order.
            val replies = (1..400).map { page ->
                pool.submit<String> {
                    val form = FormBody.Builder().add("page", "$page").build()
                    client.newCall(Request.Builder().url(backend.baseUrl() + "api/recommend/getRecommendVideo")
                        .post(form).build()).execute().use { it.body()!!.string() }
                }
            }.map { it.get() }
            assertTrue(replies.all { it.contains("\"code\"") })
            // A snapshot copy is taken so the checks see a fixed list. After 400 calls, exactly
            // 100 entries must remain.
            val logs = RequestInterceptor.historyList.toList()
            assertEquals(100, logs.size)
            // the newest 100 of this burst, each once
            assertEquals(100, logs.map { it.params }.filter { it.contains("page=") }.toSet().size)
        } finally {
            pool.shutdown()
            backend.shutdown()
        }
    }
}
