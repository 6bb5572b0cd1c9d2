/*
 * Holds one ICD-11 entity read from the API's JSON, with its texts flattened to plain strings and
 * its children and parents kept as URIs. Load fills an entity and keeps the connection and the raw
 * postcoordinationScale array, so that GetChilds and GetPostcoordination can later fetch the
 * linked entities with the same settings. Missing keys never throw, because Text, Labels and List
 * turn them into empty strings or empty arrays.
 */
package zalvovo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.ArrayList;

/*
 * An entity of a linearization; keeps its connection to fetch its axes and children.
 */
public class LinearizationEntity {
    public String Id, Code, Title, Definition, LongDefinition, FullySpecifiedName, Source, CodingNote, ClassKind, BrowserUrl;
    public ArrayList<String> Childs = new ArrayList<>(), Parent = new ArrayList<>(), FoundationChildElsewhere = new ArrayList<>(),
            IndexTerm = new ArrayList<>(), Inclusion = new ArrayList<>(), Exclusion = new ArrayList<>(), PostcoordinationScale = new ArrayList<>();
    APIConnection Connection;
    JSONArray Scale;

    // Fetches the entity of an API URI from Connection.URLAPI
    static LinearizationEntity Load(APIConnection connection, String uri) throws Exception {
        JSONObject o = new JSONObject(connection.Get(connection.URLAPI + URI.create(uri).getPath()));
        LinearizationEntity entity = new LinearizationEntity();
        entity.Connection = connection;
        entity.Id = o.optString("@id");
        entity.Code = o.optString("code");
        entity.Title = Text(o, "title");
        entity.Definition = Text(o, "definition");
        entity.LongDefinition = Text(o, "longDefinition");
        entity.FullySpecifiedName = Text(o, "fullySpecifiedName");
        entity.Source = o.optString("source");
        entity.CodingNote = Text(o, "codingNote");
        entity.ClassKind = o.optString("classKind");
        entity.BrowserUrl = o.optString("browserUrl");
        for (Object child : List(o, "child")) entity.Childs.add((String) child);
        for (Object parent : List(o, "parent")) entity.Parent.add((String) parent);
        Labels(o, "foundationChildElsewhere", entity.FoundationChildElsewhere);
        Labels(o, "indexTerm", entity.IndexTerm);
        Labels(o, "inclusion", entity.Inclusion);
        Labels(o, "exclusion", entity.Exclusion);
        // The raw axis objects stay in Scale for GetPostcoordination, while PostcoordinationScale
        // gets only their axis names.
        entity.Scale = List(o, "postcoordinationScale");
        for (Object axis : entity.Scale) entity.PostcoordinationScale.add(((JSONObject) axis).optString("axisName"));
        return entity;
    }

    // One entry per axis of the postcoordination scale, with the entities allowed on it
    public ArrayList<PostcoordinationInfo> GetPostcoordination() throws Exception {
        ArrayList<PostcoordinationInfo> axes = new ArrayList<>();
        for (Object o : Scale) {
            JSONObject axis = (JSONObject) o;
            PostcoordinationInfo info = new PostcoordinationInfo();
            info.AxisName = axis.optString("axisName");
            info.RequiredPostcoordination = axis.optBoolean("requiredPostcoordination");
            info.AllowMultipleValues = axis.optString("allowMultipleValues");
            // Each allowed entity is loaded with its own request, so an axis with n scale entities
            // costs n calls through Connection.Get.
            for (Object uri : List(axis, "scaleEntity")) info.ScaleEntities.add(Load(Connection, (String) uri));
            axes.add(info);
        }
        return axes;
    }

    public ArrayList<LinearizationEntity> GetChilds() throws Exception {
        ArrayList<LinearizationEntity> childs = new ArrayList<>();
        // One request per child URI, in the order the API listed them; an entity with no children
        // gives an empty list without any request.
        for (String uri : Childs) childs.add(Load(Connection, uri));
        return childs;
    }

    // The text of a {"@language", "@value"} field; "" when missing
    static String Text(JSONObject o, String key) {
        JSONObject text = o.optJSONObject(key);
        return text == null ? "" : text.optString("@value");
    }

    static void Labels(JSONObject o, String key, ArrayList<String> to) {
        for (Object item : List(o, key)) to.add(Text((JSONObject) item, "label"));
    }

    /**
     * A missing key, or one that does not hold an array, gives a fresh empty array, so callers can
     * loop without null checks.
     */
    static JSONArray List(JSONObject o, String key) {
        JSONArray a = o.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
}
