/*
 * Stand-in for the server that the MIDlet calls, on the JDK's own HTTP server at 127.0.0.1:8080.
 *   POST /Foxy/Report                records the form-encoded report, one line a report, to the
 *                                    file named on the command line (appended) or to the output;
 *                                    answers 200 with how many parameters it stored.
 *   GET /foxytagtest/servlet/FoxyTag answers 200 with the type parameter it was given.
 *   any other path                   404.
 * Start: java stubs/ReportServer.java [record-file]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ReportServer {
    public static void main(String[] args) throws IOException {
        PrintStream record = args.length > 0
                ? new PrintStream(new FileOutputStream(args[0], true), true, "UTF-8") : System.out;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals("/Foxy/Report")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int count = 0;
                for (String pair : body.split("&")) {
                    if (!pair.isEmpty()) {
                        count++;
                    }
                }
                synchronized (record) {
                    record.println(body);
                }
                answer(exchange, 200, "stored " + count + " parameters");
            } else if (method.equals("GET") && path.equals("/foxytagtest/servlet/FoxyTag")) {
                String type = "";
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("type=")) {
                        type = URLDecoder.decode(pair.substring(5), "UTF-8");
                    }
                }
                answer(exchange, 200, "type=" + type);
            } else {
                answer(exchange, 404, "not found: " + method + " " + path);
            }
        });
        server.start();
        System.err.println("ReportServer listening on 127.0.0.1:8080");
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.err.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + code);
    }
}
