/*
 * Builds request URLs for one release and linearization of ICD-11 and turns the JSON answers into
 * Category, LinearizationEntity and CIE10 objects. Name, ReleaseId and Connection must be set
 * before any call, since Base reads them on every request. Term and code lookups go through
 * Connection.Get with its headers and token, while the mapping lookup calls APIConnection.Send
 * directly, with no headers and no token.
 */
package zalvovo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.util.ArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

/*
 * A linearization (Name, e.g. mms) of an ICD-11 release, queried through Connection.
 */
public class Linealization {
    public String Name, ReleaseId;
    public APIConnection Connection;

    String Base() {
        // For ReleaseId 2021-05 and Name mms this gives URLAPI + /icd/release/11/2021-05/mms/, the
        // prefix for the search and codeinfo URLs.
        return Connection.URLAPI + "/icd/release/11/" + ReleaseId + "/" + Name + "/";
    }

    // The categories whose title holds the term
    public ArrayList<Category> SearchByTerm(String term) throws Exception {
        JSONObject result = new JSONObject(Connection.Get(Base() + "search?q=" + URLEncoder.encode(term, UTF_8)));
        ArrayList<Category> categories = new ArrayList<>();
        for (Object o : LinearizationEntity.List(result, "destinationEntities")) {
            JSONObject found = (JSONObject) o;
            Category category = new Category();
            category.Code = found.optString("theCode");
            category.Title = found.optString("title");
            category.PostcoordinationAvailability = found.optInt("postcoordinationAvailability");
            categories.add(category);
        }
        return categories;
    }

    // One entity per base code; a postcoordinated code joins them with & or /; none for an unknown code
    public ArrayList<LinearizationEntity> SearchByCode(String code) throws Exception {
        ArrayList<LinearizationEntity> entities = new ArrayList<>();
        try {
            // Splitting FA00&XK9K on & and / gives FA00 and XK9K; each part costs two requests,
            // codeinfo to get its stemId and Load to fetch that entity.
            for (String baseCode : code.split("[&/]")) {
                JSONObject info = new JSONObject(Connection.Get(Base() + "codeinfo/" + URLEncoder.encode(baseCode.trim(), UTF_8)));
                entities.add(LinearizationEntity.Load(Connection, info.getString("stemId")));
            }
        } catch (IOException e) {
            // Only a 404 counts as an unknown code: one unknown part, as ZZ99 in FA00&ZZ99,
            // empties the whole result, including entities already found, while any other failure
            // reaches the caller.
            if (!e.getMessage().startsWith("HTTP 404")) throw e;
            entities.clear();
        }
        return entities;
    }

    // The ICD-10 codes mapped to an ICD-11 code; none gives an empty list
    public ArrayList<CIE10> GetMapping(String code) throws Exception {
        String url = Connection.URLMapping + "/" + URLEncoder.encode(code, UTF_8);
        ArrayList<CIE10> mapping = new ArrayList<>();
        // The service answers a bare JSON array, so a code with no mapping gives an empty list,
        // and a status other than 200 throws from Send.
        for (Object o : new JSONArray(APIConnection.Send(HttpRequest.newBuilder(URI.create(url))))) {
            CIE10 cie10 = new CIE10();
            cie10.Icd10Code = ((JSONObject) o).optString("icd10Code");
            cie10.Icd10Title = ((JSONObject) o).optString("icd10Title");
            mapping.add(cie10);
        }
        return mapping;
    }
}
