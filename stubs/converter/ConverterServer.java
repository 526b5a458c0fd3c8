/*
 * Replacement for the converter server that the app uploads to, which can't be had here. It takes
 * the app's multipart upload (parts filename, fileSize and file) at POST
 * /PDFConverter/ImageUploadServlet, converts the file to PDF with LibreOffice
 * (soffice --headless --convert-to pdf) and answers with the PDF's URL relative to the base URL;
 * a GET of that URL returns the PDF. A file that LibreOffice can't convert gets 422 and the reason.
 *
 * Run: java stubs/converter/ConverterServer.java [port]   (default 6091, on 127.0.0.1)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConverterServer {
    private static final AtomicInteger uploads = new AtomicInteger();
    private static Path work;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 6091;
        work = Files.createTempDirectory("converter");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/PDFConverter/ImageUploadServlet", ConverterServer::upload);
        server.createContext("/PDFConverter/download/", ConverterServer::download);
        server.start();
        System.out.println("Converter listening on http://127.0.0.1:" + port + "/PDFConverter/");
    }

    private static void upload(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, "text/plain", "POST only".getBytes());
                return;
            }
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type") + "");
            if (!boundary.find()) {
                answer(exchange, 400, "text/plain", "Not a multipart upload".getBytes());
                return;
            }
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            parse(exchange.getRequestBody().readAllBytes(), boundary.group(1), parts, fileNames);
            byte[] file = parts.get("file");
            String name = parts.containsKey("filename") ? new String(parts.get("filename"), StandardCharsets.UTF_8).trim() : fileNames.get("file");
            if (file == null || name == null || name.isEmpty()) {
                answer(exchange, 400, "text/plain", "The parts filename and file are required".getBytes());
                return;
            }
            if (parts.containsKey("fileSize") && Long.parseLong(new String(parts.get("fileSize"), StandardCharsets.UTF_8).trim()) != file.length) {
                answer(exchange, 400, "text/plain", "fileSize does not match the file received".getBytes());
                return;
            }
            String id = String.valueOf(uploads.incrementAndGet());
            Path folder = Files.createDirectories(work.resolve(id));
            name = Paths.get(name).getFileName().toString();
            Files.write(folder.resolve(name), file);
            String pdfName = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pdf";
            String reason = convert(folder, name);
            if (!Files.isRegularFile(folder.resolve(pdfName))) {
                answer(exchange, 422, "text/plain", ("Could not convert " + name + ": " + reason).getBytes());
                return;
            }
            answer(exchange, 200, "text/plain", ("download/" + id + "/" + pdfName).getBytes());
        } catch (Exception e) {
            answer(exchange, 500, "text/plain", String.valueOf(e).getBytes());
        }
    }

    /** Runs LibreOffice on the file in folder and returns what it printed. */
    private static String convert(Path folder, String name) throws IOException, InterruptedException {
        Process process = new ProcessBuilder("soffice", "-env:UserInstallation=file://" + work.resolve("profile"),
                "--headless", "--convert-to", "pdf", "--outdir", folder.toString(), folder.resolve(name).toString())
                .redirectErrorStream(true).start();
        byte[] output = process.getInputStream().readAllBytes();
        if (!process.waitFor(120, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            return "timed out";
        }
        return new String(output, StandardCharsets.UTF_8).trim();
    }

    private static void download(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/PDFConverter/download/".length());
        Path pdf = work.resolve(rest).normalize();
        if (!pdf.startsWith(work) || !Files.isRegularFile(pdf)) {
            answer(exchange, 404, "text/plain", "No such PDF".getBytes());
            return;
        }
        answer(exchange, 200, "application/pdf", Files.readAllBytes(pdf));
    }

    /** Splits a multipart/form-data body into its parts by name, keeping file names apart. */
    private static void parse(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                byte[] content = new byte[next - 2 - (headersEnd + 4)];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name.group(1), content);
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (fileName.find()) {
                    fileNames.put(name.group(1), fileName.group(1));
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
