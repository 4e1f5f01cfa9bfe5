/*
 * Stub server: a small stand-in, over HTTPS on 127.0.0.1, for the five servers the app calls and
 * that cannot be had here. It answers from what is sent and the tables in stubs/server/data:
 *   GET  /json[?ip=<address>]   country lookup (HKVAndroidUtilites.ipInfoUrl): {"country": ...}
 *                               from the address asked for, else the caller's, by countries.tsv
 *   POST /config.php            ad config (R.string.fetch1 + InternetChecker.configPath + ".php"):
 *                               the 53 '@' fields of adconfig.tsv for PName and Country_Name
 *   POST /ads/ads.php           house ads (HKVAndroidUtilites.adsApiUrl): Location gives the
 *                               ads_list of ads.tsv; insert/ads_id/DeviceId/ads_country logs
 *                               a click
 *   GET  /ads/icons/<id>.png    house ad icons;  GET /games  the games page (config field 44)
 *   GET  /storefront/data/...   sticker and GIF store (R.string.app_main_frame): the four
 *                               catalogues, thumbnails and zip packs, from store.tsv
 *   GET  /translit?text=<word>  transliteration: Hindi candidates by ICU4J's Latin-Devanagari
 * Usage: java stubserver.StubServer <port> <PKCS12 key store> <password>; the data folder is
 * stubs/server/data unless the system property stubserver.data names another.
 */
package stubserver;

import com.ibm.icu.text.Transliterator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    private static final int FIELDS = 53;
    private static final List<Map<String, String>> CLICKS = new CopyOnWriteArrayList<>();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final List<String[]> countries;
    private final List<String[]> adConfig;
    private final List<String[]> ads;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Transliterator toDevanagari = Transliterator.getInstance("Latin-Devanagari");

    /** The click reports received so far, as the forms that were posted. */
    public static List<Map<String, String>> clicks() {
        return Collections.unmodifiableList(CLICKS);
    }

    public static StubServer start(int port, String keystorePath, String password) throws Exception {
        return new StubServer(port, keystorePath, password);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("stub server on https://localhost:" + args[0]);
    }

    private StubServer(int port, String keystorePath, String password) throws Exception {
        Path data = Path.of(System.getProperty("stubserver.data", "stubs/server/data"));
        countries = table(data.resolve("countries.tsv"));
        adConfig = table(data.resolve("adconfig.tsv"));
        ads = table(data.resolve("ads.tsv"));
        for (String[] ad : ads) {
            files.put("/ads/icons/" + ad[0] + ".png", image(ad[6], 0, "png"));
        }
        buildStore(table(data.resolve("store.tsv")));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystorePath)) {
            keyStore.load(in, password.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        // Plain "TLS", with no provider named: inside the Robolectric JVM a named provider breaks.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Tab-separated rows of a data file; blank lines and lines starting with '#' are skipped. */
    private static List<String[]> table(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        System.out.println("stub " + ex.getRequestMethod() + " " + path);
        try {
            Map<String, String> form = form(ex);
            switch (path) {
                case "/json":
                    send(ex, 200, "{\"country\":" + q(country(form.getOrDefault("ip", ex.getRemoteAddress().getAddress().getHostAddress()))) + "}");
                    break;
                case "/config.php":
                    send(ex, 200, adConfig(form.get("PName"), form.get("Country_Name")), "text/plain; charset=utf-8");
                    break;
                case "/ads/ads.php":
                    if (form.containsKey("insert")) {
                        click(ex, form);
                    } else {
                        send(ex, 200, adsList(form.get("Location"), ex.getRequestHeaders().getFirst("Host")));
                    }
                    break;
                case "/translit":
                    send(ex, 200, translit(form.getOrDefault("text", "")));
                    break;
                case "/games":
                    send(ex, 200, games(), "text/html; charset=utf-8");
                    break;
                default:
                    byte[] file = files.get(path);
                    if (file == null) {
                        send(ex, 404, "{}");
                    } else {
                        send(ex, 200, file, path.endsWith(".json") ? "application/json" : path.endsWith(".zip") ? "application/zip" : "image/" + path.substring(path.lastIndexOf('.') + 1));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "{}");
        } finally {
            ex.close();
        }
    }

    /** The query's fields, and for a POST the url-encoded form in the body too. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[] {query, body}) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The country of the first row whose address prefix matches; "*" matches every address. */
    private String country(String address) {
        for (String[] row : countries) {
            if (row[0].equals("*") || address.startsWith(row[0])) {
                return row[1];
            }
        }
        return "";
    }

    /** The package's row for that country, else its "*" row, else 53 blank fields. */
    private String adConfig(String pkg, String countryName) {
        String fallback = "@".repeat(FIELDS - 1);
        for (String[] row : adConfig) {
            if (row[0].equals(pkg)) {
                if (row[1].equalsIgnoreCase(countryName == null ? "" : countryName)) {
                    return row[2];
                }
                if (row[1].equals("*")) {
                    fallback = row[2];
                }
            }
        }
        return fallback;
    }

    /** ads.tsv rows: id, location ("*" for every country), name, category, is_app, url, colour. */
    private String adsList(String location, String host) {
        StringBuilder list = new StringBuilder();
        for (String[] ad : ads) {
            if (ad[1].equals("*") || ad[1].equalsIgnoreCase(location)) {
                list.append(list.length() == 0 ? "" : ",").append("{\"Ads_id\":").append(q(ad[0]))
                        .append(",\"Ads_icon\":").append(q("https://" + host + "/ads/icons/" + ad[0] + ".png"))
                        .append(",\"Ads_Url\":").append(q(ad[5])).append(",\"Ads_Name\":").append(q(ad[2]))
                        .append(",\"Ads_Cat\":").append(q(ad[3])).append(",\"is_app\":").append(q(ad[4])).append("}");
            }
        }
        return "{\"ads_list\":[" + list + "]}";
    }

    /** Records a click on a known ad; an unknown id is refused. */
    private void click(HttpExchange ex, Map<String, String> form) throws IOException {
        if (ads.stream().noneMatch(ad -> ad[0].equals(form.get("ads_id")))) {
            send(ex, 404, "{\"status\":\"unknown ad\"}");
            return;
        }
        CLICKS.add(Collections.unmodifiableMap(form));
        System.out.println("stub click ads_id=" + form.get("ads_id") + " DeviceId=" + form.get("DeviceId") + " ads_country=" + form.get("ads_country"));
        send(ex, 200, "{\"status\":\"success\"}");
    }

    private String games() {
        StringBuilder page = new StringBuilder("<html><body><h1>Games</h1><ul>");
        for (String[] ad : ads) {
            page.append("<li><a href=\"").append(ad[5]).append("\">").append(ad[2]).append("</a></li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /**
     * First the form a Hindi reader writes: the transform of the lower-cased word with Hindi's
     * long vowels (ee, oo, aa, e, o, and a final a next), without a trailing virama; then the
     * plain transform without and with it.
     */
    private String translit(String text) {
        String word = text.trim().toLowerCase();
        Set<String> candidates = new LinkedHashSet<>();
        if (!word.isEmpty()) {
            String longVowels = word.replace("ee", "\u012B").replace("oo", "\u016B").replace("aa", "\u0101")
                    .replace("e", "\u0113").replace("o", "\u014D");
            synchronized (toDevanagari) {
                candidates.add(dropVirama(toDevanagari.transliterate(longVowels)));
                if (longVowels.endsWith("a")) {
                    candidates.add(dropVirama(toDevanagari.transliterate(longVowels.substring(0, longVowels.length() - 1) + "\u0101")));
                }
                String plain = toDevanagari.transliterate(word);
                candidates.add(dropVirama(plain));
                candidates.add(plain);
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (String candidate : candidates) {
            json.append(json.length() == 1 ? "" : ",").append(q(candidate));
        }
        return json.append("]").toString();
    }

    private static String dropVirama(String s) {
        return s.endsWith("\u094D") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * store.tsv rows: type (sticker or gif), pack, English name, Hindi name, colour. Each pack is
     * a thumbnail <pack>.png and a zip <pack>.zip holding the folder <pack>/ with three images.
     */
    private void buildStore(List<String[]> packs) throws IOException {
        for (String type : new String[] {"sticker", "gif"}) {
            String key = type.equals("gif") ? "Gif" : "Sticker";
            StringBuilder en = new StringBuilder();
            StringBuilder hi = new StringBuilder();
            for (String[] pack : packs) {
                if (!pack[0].equals(type)) {
                    continue;
                }
                String dir = "/storefront/data/" + type + "/";
                files.put(dir + pack[1] + ".png", image(pack[4], 0, "png"));
                ByteArrayOutputStream zip = new ByteArrayOutputStream();
                try (ZipOutputStream out = new ZipOutputStream(zip)) {
                    out.putNextEntry(new ZipEntry(pack[1] + "/"));
                    for (int i = 1; i <= 3; i++) {
                        out.putNextEntry(new ZipEntry(pack[1] + "/" + i + "." + (type.equals("gif") ? "gif" : "png")));
                        out.write(image(pack[4], i, type.equals("gif") ? "gif" : "png"));
                    }
                }
                files.put(dir + pack[1] + ".zip", zip.toByteArray());
                String rest = ",\"url\":" + q(pack[1] + ".zip") + ",\"thumb\":" + q(pack[1] + ".png") + "}";
                en.append(en.length() == 0 ? "" : ",").append("{\"Name\":").append(q(pack[2])).append(rest);
                hi.append(hi.length() == 0 ? "" : ",").append("{\"Name\":").append(q(pack[3])).append(rest);
            }
            files.put("/storefront/data/" + type + ".json", ("{\"" + key + "\":[" + en + "]}").getBytes(StandardCharsets.UTF_8));
            files.put("/storefront/data/" + type + "_hindi.json", ("{\"" + key + "\":[" + hi + "]}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A 64 px square of the hex colour, darker by a fifth for each shade step. */
    private static byte[] image(String hex, int shade, String format) throws IOException {
        int rgb = Integer.parseInt(hex, 16);
        int r = rgb >> 16 & 255;
        int g = rgb >> 8 & 255;
        int b = rgb & 255;
        int f = 5 - shade;
        int colour = (r * f / 5) << 16 | (g * f / 5) << 8 | (b * f / 5);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /** A JSON string, with every character past ASCII escaped so any client charset reads it. */
    private static String q(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c > 0x7e) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
