package com.melrevo.kidtracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.FileWriter;

/**
 * The app's start (README): runs the manifest's launcher activity under Robolectric against the server stand-ins,
 * the host's part done by {@link AppHost}. With -Dkt.login and -Dkt.password the account is made on the server
 * stand-in and the parent logs in on the login screen; with -Dkt.child=NAME too, a child app is paired.
 * Leaves target/app-start.png and the texts on the screen in target/app-start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        String login = System.getProperty("kt.login");
        if (login == null) {
            host.launch();
        } else {
            Parents.loggedIn(host, login, System.getProperty("kt.password"));
            if (System.getProperty("kt.child") != null) {
                // The token is always 8 characters, the length the pairing screen accepts. For
                // example, login "ann" gives "KTANN000" and login "parent1" gives "KTPARENT".
                Parents.pairChildApp(host, ("KT" + login.toUpperCase() + "000000").substring(0, 8), System.getProperty("kt.child"));
            }
        }
        // Defaults to 10 seconds. Settling every 100 ms lets posted and background work run before
        // the screen is captured.
        long end = System.currentTimeMillis() + Long.getLong("kt.seconds", 10) * 1000;
        while (System.currentTimeMillis() < end) {
            host.settle();
            Thread.sleep(100);
        }
        View root = host.current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist.
        try (FileOutputStream png = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (FileWriter texts = new FileWriter("target/app-start.txt")) {
            texts.write(host.current().getClass().getSimpleName() + "\n" + host.texts());
        }
    }
}
