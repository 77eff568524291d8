/*
 * Performs a blocking GET and returns the whole response body as one string, decoded with the
 * platform default charset. Exceptions reach the caller.
 */
package prisaren.oa.bean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    private URL url = null;
    public String download(String urlString) throws Exception {
        // 用来保存字符串的变量
        String result = "";

        // 使用StringBuffer对象
        StringBuffer cbuff = new StringBuffer();

        url = new URL(urlString);

        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();// 取得连接

        // 将url的内容读入到内存中
        try {
            BufferedReader buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            // readLine strips line terminators, so the lines are joined with no separator: "a\nb"
            // comes back as "ab".
            while ((result = buffer.readLine()) != null) {
                // 将返回的内容都添加到StringBuffer中
                cbuff.append(result);
            }
            buffer.close();
        } finally {
            // 读取失败时也断开连接，连同其输入流一起释放
            urlConn.disconnect();
        }
        return cbuff.toString();
    }
}
