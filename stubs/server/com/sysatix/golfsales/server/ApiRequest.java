/*
 * Part of the stand-in for the golf sales server (see SalesServer): one incoming request, parsed
 * the way Retrofit sends them: @Query values in the query string, @Field values in an
 * application/x-www-form-urlencoded body, @Part/@PartMap values in a multipart/form-data body.
 */
package com.sysatix.golfsales.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ApiRequest {

    /** A file part of a multipart body (text parts go to the fields). */
    record FilePart(String name, String filename, String contentType, byte[] bytes) {}

    private final String method;
    private final String path;
    private final Map<String, List<String>> query;
    private final Map<String, List<String>> fields;
    private final List<FilePart> files;
    private final com.sun.net.httpserver.Headers headers;

    private ApiRequest(String method, String path, Map<String, List<String>> query,
                       Map<String, List<String>> fields, List<FilePart> files,
                       com.sun.net.httpserver.Headers headers) {
        this.method = method;
        this.path = path;
        this.query = query;
        this.fields = fields;
        this.files = files;
        this.headers = headers;
    }

    static ApiRequest read(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = normalizePath(exchange.getRequestURI().getPath());
        Map<String, List<String>> query = parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        Map<String, List<String>> fields = new LinkedHashMap<>();
        List<FilePart> files = new ArrayList<>();
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && body.length > 0) {
            String ct = contentType.toLowerCase(Locale.ROOT);
            if (ct.startsWith("application/x-www-form-urlencoded")) {
                fields = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (ct.startsWith("multipart/")) {
                parseMultipart(body, boundaryOf(contentType), fields, files);
            }
        }
        return new ApiRequest(method, path, query, fields, files, exchange.getRequestHeaders());
    }

    String method() {
        return method;
    }

    /** Decoded path with a leading slash, no trailing slash, no repeated slashes. */
    String path() {
        return path;
    }

    /** First @Query value, or null. */
    String query(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** First @Field (form) or text @Part (multipart) value, or null. */
    String field(String name) {
        List<String> v = fields.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** All values of a field, e.g. "cards[]". */
    List<String> fieldValues(String name) {
        return fields.getOrDefault(name, Collections.emptyList());
    }

    /** A form/part field, else a query value (for endpoints mixing both, e.g. updateClient). */
    String param(String name) {
        String v = field(name);
        return v != null ? v : query(name);
    }

    /** Multipart file parts in body order (createClients, createCard, updateUserPic, createNotice...). */
    List<FilePart> files() {
        return files;
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** The token of "Authorization: Bearer <token>", or null. */
    String bearerToken() {
        String auth = header("Authorization");
        if (auth == null) return null;
        auth = auth.trim();
        if (!auth.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String token = auth.substring(7).trim();
        return token.isEmpty() ? null : token;
    }

    /** A long parameter (query or field); absent or blank gives the default. */
    long longParam(String name, long def) throws SalesServer.Fail {
        String v = param(name);
        if (v == null || v.isBlank()) return def;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + name);
        }
    }

    /** An int parameter (query or field); absent or blank gives the default. */
    int intParam(String name, int def) throws SalesServer.Fail {
        long v = longParam(name, def);
        if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) {
            throw new SalesServer.Fail(SalesServer.CODE_PARAM_ERROR, "参数错误: " + name);
        }
        return (int) v;
    }

    // ------------------------------------------------------------------ parsing

    static String normalizePath(String raw) {
        String p = raw == null ? "/" : raw.replaceAll("/{2,}", "/");
        if (!p.startsWith("/")) p = "/" + p;
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static Map<String, List<String>> parseUrlEncoded(String s) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.computeIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), x -> new ArrayList<>())
                    .add(URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static String boundaryOf(String contentType) {
        for (String piece : contentType.split(";")) {
            String t = piece.trim();
            if (t.regionMatches(true, 0, "boundary=", 0, 9)) {
                String b = t.substring(9);
                if (b.length() >= 2 && b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    /**
     * multipart/form-data (as OkHttp's MultipartBody writes it): parts separated by
     * "--boundary", each with headers, a blank line and the content. A part with a filename goes
     * to files; any other part is a text field (UTF-8).
     */
    static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> fields, List<FilePart> files) {
        if (boundary == null) return;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start = skipLineBreak(body, start);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int end = indexOf(body, next, start);
            if (end < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > end) {
                pos = end + 2;
                continue;
            }
            String headerText = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, end);
            String name = null;
            String filename = null;
            String partType = null;
            for (String line : headerText.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String hName = line.substring(0, colon).trim();
                String hValue = line.substring(colon + 1).trim();
                if (hName.equalsIgnoreCase("Content-Disposition")) {
                    name = dispositionParam(hValue, "name");
                    filename = dispositionParam(hValue, "filename");
                } else if (hName.equalsIgnoreCase("Content-Type")) {
                    partType = hValue;
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.add(new FilePart(name, filename, partType, content));
                } else {
                    fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    private static String dispositionParam(String disposition, String key) {
        for (String piece : disposition.split(";")) {
            String t = piece.trim();
            int eq = t.indexOf('=');
            if (eq < 0 || !t.substring(0, eq).trim().equalsIgnoreCase(key)) continue;
            String v = t.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v;
        }
        return null;
    }

    private static int skipLineBreak(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') i++;
        if (i < b.length && b[i] == '\n') i++;
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
