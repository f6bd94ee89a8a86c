// 后台替身（代替 App 的后台服务器，见 BackendStandIn）的一部分。
package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stub.server.Api.Req;
import static stub.server.Api.check;
import static stub.server.Api.ok;
import static stub.server.Store.str;

/**
 * 图片上传（JSON 里的 base64，或 HttpManager.upload 的 multipart）与下载。
 */
final class FileApi {

    static void routes(Map<String, Api.Endpoint> m) {
        m.put("/fileUp/upImage", FileApi::upImage);
    }

    /** multipart 的文件部分：HttpManager.upload 发的是 base64 文本（可带换行）；别的字节原样收下。 */
    private static byte[] decode(byte[] sent) {
        String text = new String(sent, StandardCharsets.ISO_8859_1);
        if (text.matches("[A-Za-z0-9+/=\\r\\n]+")) {
            try {
                return Base64.getMimeDecoder().decode(text);
            } catch (IllegalArgumentException e) {
                return sent;
            }
        }
        return sent;
    }

    private static JsonObject upImage(Req r) {
        JsonObject u = r.user();
        List<byte[]> contents = new ArrayList<>();
        String content = r.given("content");
        if (content != null) {
            try {
                contents.add(Base64.getMimeDecoder().decode(content));
            } catch (IllegalArgumentException e) {
                check(false, "图片内容不是 base64");
            }
        }
        for (byte[] part : r.fileParts) {
            contents.add(decode(part));
        }
        check(!contents.isEmpty(), "没有收到图片");
        String ext = r.given("fileType") == null ? "jpg" : r.given("fileType").toLowerCase();
        check(ext.matches("[a-z0-9]{1,5}"), "文件类型不正确");
        String prefix = "1".equals(r.given("upType")) ? "head_" : "img_";
        List<String> names = new ArrayList<>();
        for (byte[] bytes : contents) {
            check(bytes.length > 0, "图片内容为空");
            String name = prefix + str(u, "id") + "_" + r.store.newId() + "." + ext;
            r.store.files.put(name, bytes);
            names.add(name);
        }
        return ok("上传成功", String.join(",", names));
    }

    static String contentType(String name, byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "image/png";
        }
        if (bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (new String(bytes, 0, Math.min(4, bytes.length), StandardCharsets.ISO_8859_1).startsWith("GIF8")) {
            return "image/gif";
        }
        return name.endsWith(".png") ? "image/png" : "application/octet-stream";
    }

    private FileApi() {
    }
}
