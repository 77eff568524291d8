/*
 * Fetches weather for one fixed city code from weather.com.cn on a new background thread. It
 * parses the JSON and stores the temperature range, the weather text and a reduced icon number in
 * public fields. getweather returns at once, and the fields change later with no synchronization
 * or callback. Callers can therefore read old values; image starts at 5.
 */
package prisaren.oa.bean;

import org.json.JSONObject;

public class GetWeather {
    public HttpDownloader hd;
    public String JsonData;
    public String url;

    public String firtemp;/*第一天的气温*/
    public String firweather;/*第一天的天气*/
    public String firimage;/*第一天的图片*/
    public int image = 5;/*第一天的图片*/

    public String result;

    public void getweather() {
        url = "http://www.weather.com.cn/data/cityinfo/101060101.html";/* 天气网URL*/
        hd = new HttpDownloader();

        new Thread() {
            @Override
            public void run() {

                try {
                    // 取得JSON数据
                    JsonData = hd.download(url);
                    // "weatherinfo" holds a nested object. getString returns its JSON text, which
                    // is parsed again on the next line.
                    JSONObject dataJson = new JSONObject(JsonData);
                    // 取得天气信息对象
                    result = dataJson.getString("weatherinfo");
                    JSONObject dataJson2 = new JSONObject(result);

                    String temp1 = dataJson2.getString("temp1");
                    String temp2 = dataJson2.getString("temp2");
                    firtemp = temp1 + "-" + temp2;
                    firweather = dataJson2.getString("weather");
                    firimage = dataJson2.getString("img1");
                    // Example: img1 "n14.gif" splits to "n14", and substring(1) drops the first
                    // character, so image is 14. That value then falls in the 13–17 range and
                    // becomes 4.
                    String[] results = firimage.split(".gif");
                    image = Integer.parseInt(results[0].substring(1));
                    // 3–12 and 21–23 become 3, and 13–17 and 24–28 become 4. Any other number,
                    // such as 0–2, 18–20 or 29 and above, is kept as parsed.
                    if (image <= 12 && image >= 3) {
                        image = 3;
                    }
                    if (image <= 23 && image >= 21) {
                        image = 3;
                    }
                    if (image >= 13 && image <= 17) {
                        image = 4;
                    }
                    if (image <= 28 && image >= 24) {
                        image = 4;
                    }
                } catch (Exception e) {
                    // A network, JSON or number error is only printed. Fields set before the
                    // failure keep their new values and the rest keep their old ones, e.g. firtemp
                    // may update while image does not.
                    e.printStackTrace();
                }

            }
        }.start();

    }
}
