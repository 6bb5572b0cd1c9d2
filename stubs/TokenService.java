/*
 * Stand-in for the sign-in token service: each GET hands out a new token as plain text.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TokenService implements HttpHandler {
    public static final Set<String> Tokens = ConcurrentHashMap.newKeySet();

    public void handle(HttpExchange x) throws IOException {
        String token = UUID.randomUUID().toString();
        Tokens.add(token);
        Stubs.Send(x, 200, token);
    }
}
