/*
 * Stand-in for the ICD-11 API: search?q=TERM, codeinfo/{code} and {id} of a release and
 * linearization, from the data file. Wants a token.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class IcdApi implements HttpHandler {
    static JSONObject Entities;

    public void handle(HttpExchange x) throws IOException {
        String auth = String.valueOf(x.getRequestHeaders().getFirst("Authorization"));
        if (!TokenService.Tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
            Stubs.Send(x, 401, "{}");
            return;
        }
        Entities = Stubs.Data.getJSONObject("entities");
        // "", icd, release, 11, releaseId, linearization, rest
        String[] p = (x.getRequestURI().getPath() + "///").split("/", 7);
        // Any releaseId and linearization in the path get the same entities from the data file,
        // whereas the real ICD-11 API serves each release's own content.
        String base = "http://id.who.int/icd/release/11/" + p[4] + "/" + p[5] + "/", rest = p[6].replace("/", "");
        JSONObject answer = null;
        if (rest.equals("search")) {
            String q = URLDecoder.decode(String.valueOf(x.getRequestURI().getRawQuery()).replaceFirst(".*q=([^&]*).*", "$1"), StandardCharsets.UTF_8).toLowerCase();
            answer = new JSONObject().put("destinationEntities", new JSONArray());
            for (String id : Entities.keySet())
                if (Entities.getJSONObject(id).getString("title").toLowerCase().contains(q))
                    answer.append("destinationEntities", new JSONObject().put("id", base + id).put("theCode", Code(id))
                            .put("title", Entities.getJSONObject(id).getString("title")).put("postcoordinationAvailability", Availability(id)));
        } else if (rest.startsWith("codeinfo")) {
            for (String id : Entities.keySet())
                if (rest.equals("codeinfo" + Code(id))) answer = new JSONObject().put("code", Code(id)).put("stemId", base + id);
        } else if (Entities.has(rest)) answer = Entity(base, rest);
        Stubs.Send(x, answer == null ? 404 : 200, String.valueOf(answer));
    }

    static String Code(String id) {
        return Entities.getJSONObject(id).getString("code");
    }

    // 0: no axes, 1: axes that may be used, 2: an axis that must be used
    static int Availability(String id) {
        String axes = List(Entities.getJSONObject(id), "axes").toString();
        return axes.contains("\"requiredPostcoordination\":\"true\"") ? 2 : axes.length() > 2 ? 1 : 0;
    }

    static JSONObject Entity(String base, String id) {
        JSONObject e = Entities.getJSONObject(id);
        JSONObject o = new JSONObject().put("@id", base + id).put("code", Code(id)).put("classKind", e.getString("classKind"))
                .put("source", "http://id.who.int/icd/entity/" + id).put("browserUrl", "https://icd.who.int/browse11/l-m/es#/http://id.who.int/icd/entity/" + id);
        for (String k : new String[]{"title", "definition", "longDefinition", "fullySpecifiedName", "codingNote"})
            if (e.has(k)) o.put(k, Text(e.getString(k)));
        for (String k : new String[]{"indexTerm", "inclusion", "exclusion", "foundationChildElsewhere"})
            for (Object label : List(e, k)) o.append(k, new JSONObject().put("label", Text((String) label)));
        for (Object child : List(e, "child")) o.append("child", base + child);
        for (String other : Entities.keySet())
            if (List(Entities.getJSONObject(other), "child").toList().contains(id)) o.append("parent", base + other);
        for (Object a : List(e, "axes")) {
            JSONObject axis = new JSONObject(a.toString()).put("scaleEntity", new JSONArray());
            for (Object s : List((JSONObject) a, "scaleEntity")) axis.append("scaleEntity", base + s);
            o.append("postcoordinationScale", axis);
        }
        return o;
    }

    static JSONObject Text(String value) {
        // Every text is tagged Spanish and the Accept-Language header is never read, whereas the
        // real API answers in the language that header asks for.
        return new JSONObject().put("@language", "es").put("@value", value);
    }

    static JSONArray List(JSONObject e, String key) {
        return e.has(key) ? e.getJSONArray(key) : new JSONArray();
    }
}
