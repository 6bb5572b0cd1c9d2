/*
 * Starts the stand-ins of the three servers the menu talks to, answering from stubs/icd11-es.json.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class Stubs {
    public static JSONObject Data;

    public static void main(String[] args) throws Exception {
        Start();
        System.out.println("Stubs en marcha");
    }

    public static synchronized void Start() throws IOException {
        if (Data != null) return;
        Data = new JSONObject(Files.readString(Path.of("stubs/icd11-es.json")));
        Serve(16670, "/icd/release/11/", new IcdApi());
        Serve(16672, "/api/tokens", new TokenService());
        Serve(47871, "/api/Mappings", new MappingService());
    }

    static void Serve(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext(path, handler);
        server.start();
    }

    static void Send(HttpExchange x, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.sendResponseHeaders(status, bytes.length);
        x.getResponseBody().write(bytes);
        x.close();
    }
}
