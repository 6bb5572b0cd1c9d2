/*
 * Stand-in for the ICD-10 mapping service: /api/Mappings/{code} gives the ICD-10 codes and
 * titles that the data file maps to an ICD-11 code, or an empty list.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

public class MappingService implements HttpHandler {
    public void handle(HttpExchange x) throws IOException {
        String code = x.getRequestURI().getPath().replaceFirst("^/api/Mappings/?", "");
        JSONArray rows = Stubs.Data.getJSONObject("mappings").optJSONArray(code);
        JSONArray found = new JSONArray();
        if (rows != null)
            for (Object row : rows)
                found.put(new JSONObject().put("icd10Code", ((JSONArray) row).get(0)).put("icd10Title", ((JSONArray) row).get(1)));
        Stubs.Send(x, 200, found.toString());
    }
}
