/*
 * Both public methods build a form body from name/value pairs and hand it to post. post sends the
 * body as an HTTP POST and parses the whole reply as one JSON object. Network and parse errors are
 * not caught here; they propagate to the caller.
 */
package net.obtavik.obtavik;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts form fields to the backend and parses its JSON answer. */
public class JSONParser {

    public JSONObject getJSONFromUrl(String url, String regId, String type) throws IOException, JSONException {
        return post(url, form("regId", regId, "type", type));
    }

    public JSONObject getJSONFromUrlPostFeedback(String url, String regId, String type, String name,
            String phone, String email, String suggestion) throws IOException, JSONException {
        return post(url, form("regId", regId, "type", type, "name", name, "phone", phone,
                "email", email, "suggestion", suggestion));
    }

    /**
     * Arguments alternate name, value, and only values are URL-encoded. For example ("name","a
     * b","type","1") gives name=a+b&type=1. An odd count throws ArrayIndexOutOfBoundsException.
     */
    private static String form(String... namesAndValues) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        return body.toString();
    }

    private static JSONObject post(String url, String body) throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

}
