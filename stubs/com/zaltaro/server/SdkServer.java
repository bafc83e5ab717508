// Stand-in for the GK SDK server (a sign-in and billing service, not rebuilt): a loopback HTTP
// server on the port of sdkconf.ini. It keeps the page error reports that GKNetManager posts and
// answers PayConfirmPolling unpaid until markPaid confirms a pay for that user. The WebView pages
// are not served.
package com.zaltaro.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkServer {
    private final HttpServer server;
    private final List<String> errorReports = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> paidAmounts = new HashMap<>();
    private final AtomicInteger payConfirmRequests = new AtomicInteger();

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sdk/app_error", exchange -> {
            errorReports.add(read(exchange.getRequestBody()));
            answer(exchange, "{\"code\":0}");
        });
        server.createContext("/sdk/pay_confirm", exchange -> {
            payConfirmRequests.incrementAndGet();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            StringBuilder models = new StringBuilder();
            synchronized (paidAmounts) {
                for (String amount : paidAmounts.getOrDefault(query.get("open_id") + "&" + query.get("login_key"), new ArrayList<>())) {
                    models.append(models.length() == 0 ? "" : ",").append("{\"game_amount\":\"").append(amount).append("\"}");
                }
            }
            answer(exchange, "{\"model_list\":[" + models + "]}");
        });
        server.start();
    }

    /** Confirms a pay of gameAmount for the user signed in with openId and loginKey. */
    public void markPaid(String openId, String loginKey, String gameAmount) {
        synchronized (paidAmounts) {
            paidAmounts.computeIfAbsent(openId + "&" + loginKey, key -> new ArrayList<>()).add(gameAmount);
        }
    }

    public List<String> getErrorReports() {
        return errorReports;
    }

    public int getPayConfirmRequests() {
        return payConfirmRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                query.put(URLDecoder.decode(pair.substring(0, index), "UTF-8"), URLDecoder.decode(pair.substring(index + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
