/*
 * Runs each public lookup of Linealization against the local servers that Stubs starts, with the
 * token service on and Spanish as the language. Every test shares one static Linealization, so a
 * test that changes its connection must put it back. The expected codes and titles come from the
 * stub data file, so editing that file changes what these tests expect.
 */
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import zalvovo.APIConnection;
import zalvovo.Linealization;
import zalvovo.LinearizationEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

// The menu's jobs through Linealization, set up as TestICD11 does, against the stubs
class LinealizationTest {
    static Linealization linealization = new Linealization();

    @BeforeAll
    static void Start() throws Exception {
        // Start returns at once when the data is already loaded, so a second test class in the
        // same JVM does not try to bind the ports again.
        Stubs.Start();
        linealization.Name = "mms";
        linealization.ReleaseId = "2021-05";
        linealization.Connection = new APIConnection();
        linealization.Connection.APIVersion = "v2";
        linealization.Connection.Language = "es";
        linealization.Connection.URLAPI = "http://localhost:16670";
        linealization.Connection.WithSecurity = true;
        linealization.Connection.URLSecurity = "http://localhost:16672/api/tokens";
        linealization.Connection.URLMapping = "http://localhost:47871/api/Mappings";
    }

    static List<String> Codes(ArrayList<LinearizationEntity> entities) {
        // Joins code and title, as in FA00 Osteoartrosis de la cadera, so a whole list of entities
        // can be compared in one assertEquals.
        return entities.stream().map(e -> e.Code + " " + e.Title).toList();
    }

    @Test
    void SearchByTerm() throws Exception {
        var found = linealization.SearchByTerm("CADERA");
        assertEquals(3, found.size());
        var hip = found.stream().filter(c -> c.Code.equals("FA00")).findFirst().get();
        assertEquals("Osteoartrosis de la cadera", hip.Title);
        assertEquals(2, hip.PostcoordinationAvailability);
    }

    @Test
    void SearchByCode() throws Exception {
        LinearizationEntity migraine = linealization.SearchByCode("8A80").get(0);
        assertEquals(List.of("Migraña", "Jaqueca"), migraine.IndexTerm);
        // 8A80.1 is a child of 8A80, so its only parent is the id of the entity loaded just above.
        assertEquals(List.of(migraine.Id), linealization.SearchByCode("8A80.1").get(0).Parent);
        // a postcoordinated code gives its base codes
        assertEquals(List.of("FA00 Osteoartrosis de la cadera", "XK9K Derecho"), Codes(linealization.SearchByCode("FA00&XK9K")));
        // One unknown part makes the whole postcoordinated lookup empty rather than a partial
        // list.
        assertTrue(linealization.SearchByCode("FA00&ZZ99").isEmpty());
    }

    @Test
    void GetPostcoordination() throws Exception {
        var axes = linealization.SearchByCode("FA00").get(0).GetPostcoordination();
        assertEquals("http://id.who.int/icd/schema/laterality", axes.get(0).AxisName);
        assertTrue(axes.get(0).RequiredPostcoordination);
        assertEquals(List.of("XK9K Derecho", "XK8G Izquierdo"), Codes(axes.get(0).ScaleEntities));
        assertEquals(2, axes.size());
        // An entity with no axes gives an empty list and makes no further requests.
        assertTrue(linealization.SearchByCode("8A80.0").get(0).GetPostcoordination().isEmpty());
    }

    @Test
    void GetMapping() throws Exception {
        var mapping = linealization.GetMapping("FA00");
        assertEquals(2, mapping.size());
        assertEquals("M16.0", mapping.get(0).Icd10Code);
        assertEquals("Coxartrosis primaria, bilateral", mapping.get(0).Icd10Title);
        // XK9K has no entry in the mappings, yet the service still answers 200, with an empty
        // array.
        assertTrue(linealization.GetMapping("XK9K").isEmpty());
    }

    @Test
    void GetChilds() throws Exception {
        assertEquals(List.of("8A80.0 Migraña sin aura", "8A80.1 Migraña con aura"), Codes(linealization.SearchByCode("8A80").get(0).GetChilds()));
        assertTrue(linealization.SearchByCode("8A80.0").get(0).GetChilds().isEmpty());
    }

    @Test
    void TokenIsRequired() {
        linealization.Connection.WithSecurity = false;
        // Without the Authorization header the API answers 401, which Send turns into an
        // IOException whose message starts with HTTP 401.
        IOException e = assertThrows(IOException.class, () -> linealization.SearchByTerm("migraña"));
        // The flag is restored before the last assertion, so a failing check there does not leave
        // the shared connection without a token for later tests.
        linealization.Connection.WithSecurity = true;
        assertTrue(e.getMessage().startsWith("HTTP 401"));
    }
}
