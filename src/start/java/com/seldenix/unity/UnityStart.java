/*
 * Builds the Unity MainActivity with the stub server up, waits briefly, drains the main looper and
 * draws the decor view at 1080x1920 into a PNG. It then prints three things the start left behind:
 * the intent's "unity" extra, the online config result from the activity's qosReport, and
 * ExportJavaFunction.toJs. The server stops in finally.
 */
package com.seldenix.unity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanrenia.sdk.market.api2.MarketSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import layaair.game.browser.ExportJavaFunction;
import stub.server.SdkServer;

/**
 * Starts the Unity activity under Robolectric, with the server replacement running, and leaves
 * target/unity-start.png. First launch: the market SDK's privacy dialog is up, so init waits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnityStart {
    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start(MarketSdk.getConfigValue("server_url"), MarketSdk.getConfigValue("sign_key"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A fixed 300 ms lets threads started during setup, such as the online config load,
            // finish. A slower fetch still prints null for its result.
            Thread.sleep(300);
            // Drained after the sleep, so callbacks posted to the main thread during the wait also
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            // Laid out at the bitmap's own 1080x1920, so the draw covers it fully.
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/unity-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("unity command line: " + activity.getIntent().getStringExtra("unity"));
            System.out.println("online cfg: " + activity.qosReport.onlineCfgResult);
            System.out.println("to JS: " + ExportJavaFunction.toJs);
        } finally {
            server.stop();
        }
    }
}
