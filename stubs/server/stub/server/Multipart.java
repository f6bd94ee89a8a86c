// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * multipart/form-data（HttpManager.upload 发的那种）：普通字段进参数，带 filename 的部分进 fileParts。
 */
final class Multipart {

    static void parse(byte[] body, String contentType, JsonObject params, List<byte[]> fileParts) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            // Only a lower-case "boundary=" with no spaces around "=" is recognised here, whereas
            // MIME parameter names are case-insensitive.
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new IllegalStateException("multipart without boundary");
        }
        // ISO-8859-1 一字节一字符，切分后再按原字节取回
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                fileParts.add(bytes);
            } else if (name != null) {
                params.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String attr) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(attr + "=")) {
                    return p.substring(attr.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private Multipart() {
    }
}
