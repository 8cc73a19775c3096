/*
 * Starts the stub SdkServer with the server_url and sign_key from MarketSdk's settings, then sets
 * up the demo MainActivity and drains the main looper. It then draws the window, and a showing
 * dialog on top of it, into one 720x1280 bitmap. The server stops in finally, even when drawing or
 * writing fails.
 */
package com.lanrenia.sdk.market.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import stub.server.SdkServer;

/**
 * Starts the demo app under Robolectric, with the SDK's server (the stand-in) running, and leaves
 * a picture of its screen in target/demo-start.png. Run by name: mvn test -Dtest=DemoStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {
    @Test
    public void start() throws Exception {
        // The server is given the same url and sign key the SDK reads from its settings.
        SdkServer server = SdkServer.start(MarketSdk.getConfigValue("server_url"), MarketSdk.getConfigValue("sign_key"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Runs everything posted to the main looper during setup before anything is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The decor view is measured and laid out at exactly the bitmap's 720x1280, so draw
            // fills the picture whatever size the view had before.
            draw(screen, canvas, exactly(720), exactly(1280));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // Shifted 40 px right and 400 px down and given exactly 640 px of width, the
                // dialog sits centred with 40 px on each side (40 + 640 + 40 = 720). It is at most
                // 800 px tall.
                canvas.translate(40, 400);
                draw(window, canvas, exactly(640), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            }
            try (FileOutputStream out = new FileOutputStream("target/demo-start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("demo started: target/demo-start.png");
        } finally {
            server.stop();
        }
    }

    /**
     * A MeasureSpec asking for exactly px pixels.
     */
    private static int exactly(int px) {
        return View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY);
    }

    /**
     * Measure, layout, then draw: draw uses the bounds that layout sets, so skipping either step
     * draws at a stale or zero size.
     */
    private static void draw(View view, Canvas canvas, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.draw(canvas);
    }
}
