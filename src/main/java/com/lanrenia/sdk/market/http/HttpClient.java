/*
 * Performs blocking HTTP GET requests and reports each outcome through a ResultCallback.
 * getWithParams builds the query URL and calls doGet. doGet connects, requires status 200 and
 * reads the body as text, then passes either the text or the exception to notifySuccess or
 * notifyFailure. Both of those wrap the callback in a Runnable and hand it to the inherited post,
 * so the callback does not run inside doGet itself.
 */
package com.lanrenia.sdk.market.http;

import android.accounts.NetworkErrorException;

import com.lanrenia.sdk.market.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP工具类
 * 以GET方式请求, 获取的String数据通过ResultCallback回调
 */
public class HttpClient extends BaseRequest {
    /**
     * Copies the stream in 1024-byte chunks until read returns -1. It closes the stream, then
     * decodes the bytes with the platform default charset.
     */
    private String readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        int count;
        while ((count = stream.read(bytes)) != -1) {
            bos.write(bytes, 0, count);
        }
        stream.close();
        String result = bos.toString();
        bos.close();
        return result;
    }

    public void doGet(String url, ResultCallback callback) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(Timeouts.connectTimeout);
            con.setReadTimeout(Timeouts.readTimeout);
            int responseCode = con.getResponseCode();
            // A non-200 status is thrown as NetworkErrorException and caught by the catch below.
            // This way, status errors and I/O errors both end in notifyFailure.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Logger.error("error, responseCode:" + responseCode);
                throw new NetworkErrorException(
                        con.getURL().toString() + " response status is "
                                + responseCode);
            }
            String response = readStream(con.getInputStream());
            Logger.debug("responseCode:" + responseCode + ", response:" + response);
            notifySuccess(url, response, callback);
        } catch (Exception e) {
            Logger.error("exception:" + e.getMessage());
            e.printStackTrace();
            notifyFailure(url, e, callback);
        } finally {
            // The connection is disconnected whether the request succeeds or fails. It is null
            // only if opening the connection failed.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public void notifySuccess(final String url, final Object result, final ResultCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Logger.debug("request end \n" + url + "\n" + result.toString());
                callback.onSuccess(url, result);
            }
        });
    }

    public void notifyFailure(final String url, final Throwable e, final ResultCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Logger.error("request end : \n" + e.getMessage());
                callback.onFailure(url, e);
            }
        });
    }

    public void getWithParams(String url, Map<String, Object> params, ResultCallback callback) {
        // Appends "?" and the params encoded by toQueryString to the url, then runs a normal
        // doGet.
        String initUrl = url + "?" + JsonUtils.toQueryString(params);
        Logger.debug("request begin \n"+initUrl);
        doGet(initUrl, callback);
    }
}
