/*
 * Static helpers for the app's HTTP calls, which read replies as GBK text, plus a font size
 * lookup, the current teaching week and a version comparison. Both GET helpers share one reader
 * and differ only in what follows each line.
 */
package prisaren.oa.bean;

import android.util.TypedValue;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

public class Util {
    /** 设置中字体大小列表（超小、小、标准、大、超大）对应的字号，单位sp */
    private static final int[] TEXT_SIZES = {12, 14, 16, 19, 22};

    /**
     * GET请求，按GBK读取应答，各行连成一个字符串；失败时返回null
     */
    public static String GetHttp(String url) {
        return get(url, "");
    }

    /**
     * 同GetHttp，但保留应答中的换行（通知正文用）
     */
    public static String GetHttp2(String url) {
        return get(url, "\n");
    }

    /**
     * Appends lineEnd after every line, the last one included: a two-line reply of a and b gives
     * "ab" with "" and "a\nb\n" with "\n". Any exception gives null.
     */
    private static String get(String url, String lineEnd) {
        try {
            HttpURLConnection urlConn = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader buffer = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "GBK"));
            StringBuffer cbuff = new StringBuffer();
            String line;
            while ((line = buffer.readLine()) != null) {
                cbuff.append(line).append(lineEnd);
            }
            buffer.close();
            return cbuff.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取关于和新版本信息（与HttpDownloader读法相同）；失败时返回null
     */
    public static String GetHttpForAboutAndNewVersion(String url) {
        try {
            return new HttpDownloader().download(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 提交反馈意见，返回服务器应答（0x21为成功）；失败时返回null
     */
    public static String FeedBackPostHttp(String userid, String content, String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userid);
        params.put("content", content);
        return new HttpDownloaderPost().download(url, params);
    }

    public static void setTextSize(TextView tv, int index) {
        // index must be 0 to 4; index 2 gives 16 sp, and any other value throws
        // ArrayIndexOutOfBoundsException.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZES[index]);
    }

    /**
     * 从服务器取得当前教学周；在子线程请求，等待其结果
     */
    public static String getTodayWeek() {
        // A one-slot array lets the worker thread hand back its result, because the anonymous
        // class can only capture final locals.
        final String[] week = new String[1];
        Thread thread = new Thread() {
            @Override
            public void run() {
                week[0] = GetHttp(Constant.GetTimeWeek_URL);
            }
        };
        thread.start();
        try {
            // join blocks the caller until the request ends; after an interrupt, week[0] is read
            // as it stands, and a null there gives an empty string.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return week[0] == null ? "" : week[0].trim();
    }

    /**
     * 按各段数字比较版本号（v1.10.0新于v1.9.0）；a较新时返回正数，相同时返回0
     */
    public static int compareVersion(String a, String b) {
        // Each run of non-digits becomes a space, so v1.10.0 reads as 1, 10, 0; against 1.9.0, the
        // second pair gives 10 - 9 = 1.
        Scanner x = new Scanner(a.replaceAll("\\D+", " "));
        Scanner y = new Scanner(b.replaceAll("\\D+", " "));
        while (x.hasNextInt() || y.hasNextInt()) {
            // A side that runs out counts as 0, so 1.2 and 1.2.0 compare equal; the result is the
            // first nonzero difference, not just 1 or -1.
            int d = (x.hasNextInt() ? x.nextInt() : 0) - (y.hasNextInt() ? y.nextInt() : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
