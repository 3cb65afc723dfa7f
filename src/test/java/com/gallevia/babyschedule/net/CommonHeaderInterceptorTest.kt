/*
 * Sends real requests through an OkHttp client that holds only CommonHeaderInterceptor to a small
 * HTTP server on the loopback address. The tests then check which headers arrived. The server
 * keeps the headers of each request in received, and call returns them once the response is
 * closed, so each test reads the headers of its own request.
 */
package com.gallevia.babyschedule.net

import com.gallevia.babyschedule.net.http.CommonHeaderInterceptor
import com.gallevia.babyschedule.util.UserPrefs
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CommonHeaderInterceptorTest {

    /**
     * Port 0 lets the system choose a free port; call reads the chosen one from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var received: Headers? = null

    init {
        server.createContext("/") { exchange ->
            received = exchange.requestHeaders
            // Status 200 with length -1 sends a response with no body.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun call(): Headers {
        val client = OkHttpClient.Builder().addInterceptor(CommonHeaderInterceptor()).build()
        client.newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/ping").build()).execute().close()
        return received!!
    }

    @Test
    fun signedInRequestCarriesClientHeadersAndBearerToken() {
        UserPrefs.saveLogin("tok-1", "u1")
        val headers = call()
        assertEquals("BabySchedule/1.0", headers.getFirst("User-Agent"))
        assertEquals("android", headers.getFirst("os_type"))
        assertEquals("com.chunya.babydaily", headers.getFirst("X-Package-Name"))
        assertEquals("Bearer tok-1", headers.getFirst("Authorization"))
    }

    @Test
    fun signedOutRequestHasNoAuthorization() {
        UserPrefs.saveLogin("tok-1", "u1")
        // After clearLogin the request must carry no Authorization header at all.
        UserPrefs.clearLogin()
        assertNull(call().getFirst("Authorization"))
    }
}
