package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in answers plain http and https through its proxy, from its data folder. */
public class BackendTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startOnCopy(Paths.get("stubs/backend/data")).pointJvmAtIt();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        backend.stop();
    }

    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void answersPlainHttpActionFromStoredRows() throws Exception {
        String countries = fetch("http://api.example/allapps/API/common.api.php?action=getCountryList", null);
        assertTrue(countries, countries.startsWith("{\"StatusCode\":\"1\",\"data\":[") && countries.contains("\"CountryName\":\"India\""));
    }

    @Test
    public void servesFileOverHttps() throws Exception {
        assertTrue(fetch("https://temple-data.example/TemplesNumber.json", null).contains("\"countryList\""));
    }

    @Test
    public void storesWhatASaveSends() throws Exception {
        fetch("https://api.app.example/testing/API/common.api.php?action=SaveFeedback", "FullName=Test+User&Message=Hello");
        assertEquals("Hello", backend.rows("feedback").get(0).get("Message"));
    }
}
