package zalvovo;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/*
 * Settings of the ICD-11 API, the token service and the mapping service; does the HTTP GETs.
 */
public class APIConnection {
    public String APIVersion, Language, URLAPI, URLSecurity, URLMapping;
    public boolean WithSecurity;
    static final HttpClient Client = HttpClient.newHttpClient();

    // GET on the API with its headers and, when WithSecurity, a token from URLSecurity
    public String Get(String url) throws IOException, InterruptedException {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).header("Accept", "application/json")
                .header("API-Version", APIVersion).header("Accept-Language", Language);
        if (WithSecurity)
            request.header("Authorization", "Bearer " + Send(HttpRequest.newBuilder(URI.create(URLSecurity))).trim());
        return Send(request);
    }

    static String Send(HttpRequest.Builder request) throws IOException, InterruptedException {
        HttpResponse<String> response = Client.send(request.build(), HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200)
            throw new IOException("HTTP " + response.statusCode() + ": " + response.request().uri());
        return response.body();
    }
}
