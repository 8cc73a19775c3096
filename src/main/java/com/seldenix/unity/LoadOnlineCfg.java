/*
 * Each load call starts its own thread and writes the same two QosReport fields. Two calls are not
 * merged, so the later thread to finish wins. The constructor ignores its Context and keeps only
 * the report.
 */
package com.seldenix.unity;

import android.content.Context;

import com.seldenix.base.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Loads the online config from the CDN on a thread of its own and records the outcome and its
 * time in the QosReport. Nothing reads the config's values yet.
 */
public class LoadOnlineCfg {
    private final QosReport qosReport;

    public LoadOnlineCfg(Context context, QosReport qosReport) {
        this.qosReport = qosReport;
    }

    /**
     * Fetches cdn + "/online.cfg". Any answer but 200 with a JSON object, or no answer, is a
     * failure.
     */
    public void load(final String cdn) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The measured time covers connecting, reading and parsing, and it is recorded for
                // failures too.
                long start = System.currentTimeMillis();
                String result;
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) new URL(cdn + "/online.cfg").openConnection();
                    int code = con.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        try (InputStream in = con.getInputStream()) {
                            // The "\\A" delimiter makes next() return the whole body as one token.
                            // The JSONObject is built only to check that the body parses. An empty
                            // body makes next() throw NoSuchElementException, which counts as a
                            // failure below.
                            new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        }
                        result = "success";
                    } else {
                        // A 404, for example, is recorded as "http 404".
                        result = "http " + code;
                    }
                } catch (Exception e) {
                    // A bad URL, a network error or a non-JSON body all end here, recorded as the
                    // exception's toString text.
                    result = e.toString();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
                // Time is written before result. Both fields are volatile, so a reader that sees a
                // non-null result also sees its time.
                qosReport.onlineCfgTime = System.currentTimeMillis() - start;
                qosReport.onlineCfgResult = result;
                LogUtil.d("online cfg: " + result + " in " + qosReport.onlineCfgTime + " ms");
            }
        }).start();
    }
}
