/*
 * Sends one form-encoded POST and returns the whole response body as a UTF-8 string. The
 * parameters are joined in the map's iteration order, then the connection is opened and written
 * to, and the body is read to the end before the connection is released.
 */
package com.quanetor.balancecheck.Apps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain HTTP for RecommendedApi: posts the parameters as a form, in their insertion order, and
 * returns the answer's body. A failed request throws.
 */
public class HttpHelper {

    public static String request(String url, LinkedHashMap<String, String> params) throws IOException {
        // Builds key=value pairs joined by &, each part URL-encoded. For example, {q: "a b", n:
        // "1&2"} becomes q=a+b&n=1%262. A null key or value makes encode throw
        // NullPointerException.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws for an error status, so a failed request ends here with an
            // exception instead of returning a body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                body.write(buffer, 0, length);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs on every path, including when a step above throws.
            connection.disconnect();
        }
    }
}
