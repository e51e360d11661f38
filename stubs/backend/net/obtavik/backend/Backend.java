/*
 * Stand-in for the app's backend (backend.example, app-server.example) and YouTube's thumbnail host
 * (img.youtube.com): plain HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443, serving the /gcm/ endpoints
 * that the app calls. Videos and live links come from videos.tsv beside this file, thumbnails are
 * thumbnail.jpg; what it receives it keeps in DIR and prints. The tests and StartApp start it.
 */
package net.obtavik.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    static final Path DATA = Paths.get("stubs", "backend");
    static final String PASSWORD = "obtavik";
    private static Backend running;

    /** Where received feedback (feedback.tsv) and uploads (uploads/NAME) are kept. */
    public final Path dir;
    /** The SMS code made for each phone number. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Starts the stand-in once for this JVM; its key store is DIR/backend.p12, password "obtavik". */
    public static synchronized Backend start(Path dir) throws Exception {
        if (running == null) {
            running = new Backend(dir);
        }
        return running;
    }

    private Backend(Path dir) throws Exception {
        this.dir = dir;
        Files.createDirectories(dir.resolve("uploads"));
        Path keyStoreFile = dir.resolve("backend.p12");
        if (!Files.exists(keyStoreFile)) {
            Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=backend.example", "-ext", "SAN=dns:backend.example,dns:app-server.example",
                    "-storetype", "PKCS12", "-keystore", keyStoreFile.toString(), "-storepass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        KeyStore keyStore = KeyStore.getInstance(keyStoreFile.toFile(), PASSWORD.toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
            server.createContext("/", this::handle);
            server.start();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        List<String> posts = new ArrayList<>();
        switch (path) {
            case "/gcm/apponregister.php": {
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(query.get("phone"), code);
                System.out.println("SMS to " + query.get("phone") + ": your code is " + code);
                posts.add(object("status", "sent"));
                break;
            }
            case "/gcm/apponverify.php": {
                boolean verified = query.get("code") != null && query.get("code").equals(codes.get(query.get("phone")));
                posts.add(object("status", verified ? "verified" : "failed"));
                break;
            }
            case "/gcm/getvideos.php":
                for (String[] video : data("video")) {
                    posts.add(object("youtubevideoid", video[1], "title", video[2], "summary", video[3]));
                }
                break;
            case "/gcm/getlive.php":
                for (String[] live : data("live")) {
                    posts.add(object("livestreamlink", live[1]));
                }
                break;
            case "/gcm/feedbackform.php": {
                Map<String, String> form = form(new String(body, StandardCharsets.UTF_8));
                String line = String.join("\t", form.get("regId"), form.get("name"), form.get("phone"),
                        form.get("email"), form.get("suggestion"));
                Files.writeString(dir.resolve("feedback.tsv"), line + "\n", StandardCharsets.UTF_8,
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                System.out.println("Feedback: " + line);
                posts.add(object("status", "saved"));
                break;
            }
            case "/gcm/upload.php":
                upload(exchange, body);
                return;
            default:
                thumbnail(exchange, path);
                return;
        }
        String answer = posts.stream().map(post -> object("post", post)).collect(Collectors.joining(","));
        send(exchange, 200, ("{\"posts\":[" + answer + "]}").getBytes(StandardCharsets.UTF_8), "application/json");
    }

    /** Keeps the multipart/form-data file under uploads/ by its sent file name. */
    private void upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        String headers = text.substring(0, start);
        int nameStart = headers.indexOf("filename=\"") + "filename=\"".length();
        String name = Paths.get(headers.substring(nameStart, headers.indexOf('"', nameStart))).getFileName().toString();
        Files.write(dir.resolve("uploads").resolve(name), Arrays.copyOfRange(body, start, end));
        System.out.println("Upload: " + name + ", " + (end - start) + " bytes");
        send(exchange, 200, new byte[0], "text/plain");
    }

    /** img.youtube.com: /vi/ID/0.jpg for an id that the data holds. */
    private void thumbnail(HttpExchange exchange, String path) throws IOException {
        for (String[] row : data(null)) {
            if (path.equals("/vi/" + row[1] + "/0.jpg")) {
                // Every listed id gets the same thumbnail.jpg here, whereas img.youtube.com serves
                // each video's own image.
                send(exchange, 200, Files.readAllBytes(DATA.resolve("thumbnail.jpg")), "image/jpeg");
                return;
            }
        }
        send(exchange, 404, new byte[0], "text/plain");
    }

    private static List<String[]> data(String kind) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(DATA.resolve("videos.tsv"), StandardCharsets.UTF_8)) {
            String[] row = line.split("\t");
            if (!line.startsWith("#") && row.length > 1 && (kind == null || kind.equals(row[0]))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** A JSON object of string members, from names and values in turn. */
    private static String object(String... namesAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < namesAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(quote(namesAndValues[i])).append(':').append(quote(namesAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    private static String quote(String value) {
        return '"' + value.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void send(HttpExchange exchange, int status, byte[] answer, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

}
