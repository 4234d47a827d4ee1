/*
 * Stand-in for the game's own servers: the login check the app asks after the channel sign-in
 * (/loginchecknative) and the update server (/update/..., files of a folder, stubs/data/update by
 * default). The login check answers code 0 only for a uid and sessionToken that the channel
 * stand-in issued.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public final class GameService {
    /** The folder the update server serves: base.version, resource.version, upgrade.json, size.json and the zips. */
    private static final File UPDATE_DIR = new File("stubs/data/update");

    private GameService() {
    }

    static void register(HttpServer server) {
        server.createContext("/loginchecknative", GameService::loginCheck);
        server.createContext("/update/", GameService::update);
    }

    private static void loginCheck(HttpExchange exchange) throws IOException {
        Map<String, String> p = StubServer.params(exchange);
        if (ChannelService.isSignedIn(p.get("uid"), p.get("sessionToken"))) {
            StubServer.sendJson(exchange, "{\"code\":0,\"uid\":\"" + p.get("uid") + "\"}");
        } else {
            StubServer.sendJson(exchange, "{\"code\":1,\"msg\":\"login check failed\"}");
        }
    }

    private static void update(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/update/".length());
        File file = new File(UPDATE_DIR, name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StubServer.send(exchange, 200, name.endsWith(".zip") ? "application/zip" : "text/plain", Files.readAllBytes(file.toPath()));
    }
}
