/*
 * Stand-in for the app's data service, which can't be had here. A small HTTP server on loopback, JDK only:
 *   java stubs/dataservice/DataServiceStub.java [PORT] [DATA_DIR]      (defaults: 18089, the data folder beside it)
 * It serves the two calls of DataServiceConnector from DATA_DIR:
 *   getDownloadSize.php?downloadId=N&appVer=V  the entries of cards.tsv whose download id is above N, in order, as
 *                                              {"errorCd":"","content":{"isExist":..,"totalSize":..,"queryList":[..]}}
 *   getFile.php?fileName=F                      the bytes of files/F
 * cards.tsv holds one entry a line: download id, picture file name, and the SQL that inserts the card into M_CARD.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class DataServiceStub {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        Path dataDir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "dataservice", "data");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getDownloadSize.php", exchange -> downloadSize(exchange, dataDir));
        server.createContext("/getFile.php", exchange -> file(exchange, dataDir));
        server.start();
        System.out.println("data service stub listening on http://127.0.0.1:" + port + "/");
    }

    private static void downloadSize(HttpExchange exchange, Path dataDir) throws IOException {
        int downloadId = Integer.parseInt(query(exchange).getOrDefault("downloadId", "0"));
        StringBuilder list = new StringBuilder();
        long totalSize = 0;
        for (String line : Files.readAllLines(dataDir.resolve("cards.tsv"), StandardCharsets.UTF_8)) {
            String[] entry = line.split("\t");
            if (entry.length < 3 || Integer.parseInt(entry[0]) <= downloadId) {
                continue;
            }
            totalSize += Files.size(dataDir.resolve("files").resolve(entry[1]));
            list.append(list.length() == 0 ? "" : ",")
                    .append("{\"downloadId\":").append(entry[0])
                    .append(",\"fileName\":").append(json(entry[1]))
                    .append(",\"query\":").append(json(entry[2])).append('}');
        }
        String body = "{\"errorCd\":\"\",\"content\":{\"isExist\":" + (list.length() > 0)
                + ",\"totalSize\":" + totalSize + ",\"queryList\":[" + list + "]}}";
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void file(HttpExchange exchange, Path dataDir) throws IOException {
        Path file = dataDir.resolve("files").resolve(query(exchange).getOrDefault("fileName", ""));
        if (!Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String json(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
