/*
 * A Robolectric test that runs GameActivity through its buttons and saves a picture of the screen
 * it ends on. It starts GameServer and writes the server URL and ad keys into the application's
 * meta-data. It registers the reward ad unit and the gold_60 product, builds the activity, and
 * taps each label in order with 1.5 seconds of main-looper work after each tap. Last it opens the
 * first activity a tap started, or keeps the game screen, and draws it to a PNG.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.applovin.mediation.ads.MaxRewardedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game with the server stand-in and walks its buttons:
 * {@code mvn -q test -Dtest=ExampleRunner}. Prints what the SDK answers and saves target/example-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExampleRunner {

    @Test
    public void run() throws Exception {
        GameServer server = GameServer.start();
        // What a game's manifest would carry as meta-data.
        Bundle meta = new Bundle();
        meta.putString("MJ_SERVER_URL", server.baseUrl());
        meta.putBoolean("MJ_ENABLE_AD", true);
        meta.putString("MJ_APPLOVIN_KEY", "example-sdk-key");
        meta.putString("MJ_APPLOVIN_UNIT_ID", "example-reward-unit");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The meta-data goes to both copies: the package manager's, which ManifestInfo reads
        // through getApplicationInfo with GET_META_DATA, and the application's own
        // ApplicationInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = meta;
        // This id must match MJ_APPLOVIN_UNIT_ID above.
        MaxRewardedAd.fillableUnits.add("example-reward-unit");
        // The id, price and currency match what GameActivity.pay sends.
        BillingClient.products.add(new ProductDetails("gold_60", 4.99, "USD"));

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        for (String step : new String[]{"Init", "Login", "Role", "Pay", "Ad", "User center"}) {
            System.out.println("[example] tap " + step);
            tap(game, step);
            idle(1500);
        }
        // Started intents come out oldest first, so this is the first screen any tap opened. Null
        // means no tap opened one, and the game screen is saved instead.
        Intent next = shadowOf(game).getNextStartedActivity();
        Activity screen = next == null ? game : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle(500);
        save(screen, "target/example-screen.png");
        System.out.println("[example] screen " + screen.getClass().getSimpleName() + " saved to target/example-screen.png");
        server.stop();
    }

    /**
     * Only direct children of the LinearLayout that GameActivity set are searched. Every Button
     * whose text equals the label is clicked, and a label with no match does nothing.
     */
    private static void tap(Activity activity, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                child.performClick();
            }
        }
    }

    /**
     * Waits in real time and runs the main looper's due tasks about every 20 ms, so work posted
     * meanwhile runs before the next tap.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1 because createBitmap rejects a zero size, which a view that was
        // never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
