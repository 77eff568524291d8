/*
 * Sends a form-encoded POST whose values are URL-encoded in GBK, then reads the reply back as GBK
 * text; any failure gives a null result.
 */
package prisaren.oa.bean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpDownloaderPost {
    /**
     * 以表单方式POST参数（GBK编码），返回服务器应答文本；失败时返回null
     */
    public String download(String urlString, HashMap<String, String> params) {
        try {
            StringBuffer body = new StringBuffer();
            // Pairs are joined as key=value with '&' between them in HashMap order, which is not
            // fixed; only values are encoded, so a value of "a b" goes out as a+b. A null value
            // makes encode throw, and the catch turns that into null.
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(param.getKey()).append('=')
                        .append(URLEncoder.encode(param.getValue(), "GBK"));
            }
            HttpURLConnection urlConn = (HttpURLConnection) new URL(urlString).openConnection();
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = urlConn.getOutputStream();
            out.write(body.toString().getBytes("GBK"));
            out.close();

            BufferedReader buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "GBK"));
            StringBuffer cbuff = new StringBuffer();
            String line;
            // Lines are appended with no separator, so a reply of "ok" and "1" on two lines comes
            // back as "ok1"; trim then strips outer whitespace.
            while ((line = buffer.readLine()) != null) {
                cbuff.append(line);
            }
            buffer.close();
            return cbuff.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
