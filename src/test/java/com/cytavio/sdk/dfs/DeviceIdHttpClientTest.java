package com.cytavio.sdk.dfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The device-id SDK posts its JSON and reads the reply; a failed reply gives null. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdHttpClientTest {

    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            byte[] reply = ("{\"got\":" + body.toString("UTF-8") + ",\"type\":\""
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(reply); }
        });
        server.createContext("/fail", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsJsonAndReadsTheReply() {
        assertEquals("{\"got\":{\"a\":1},\"type\":\"application/json\"}",
                DeviceIdHttpClient.postJsonData(base + "/echo", "{\"a\":1}"));
    }

    @Test
    public void errorStatusAndBadArgumentsGiveNull() {
        assertNull(DeviceIdHttpClient.postJsonData(base + "/fail", "{}"));
        assertNull(DeviceIdHttpClient.postJsonData(" ", "{}"));
        assertNull(DeviceIdHttpClient.postJsonData(base + "/echo", ""));
    }
}
