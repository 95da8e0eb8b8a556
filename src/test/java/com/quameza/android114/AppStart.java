package com.quameza.android114;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quameza.android114.testing.AppTest;
import com.quameza.android114.ui.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: runs the app in Robolectric against the backend replacement and
 * writes a picture of its screen to target/app-start.png (not part of the test suite).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        startApp();
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        // the page's own window, drawn where the tab host shows it
        View host = main.findViewById(R.id.tabContent);
        int[] at = new int[2];
        host.getLocationInWindow(at);
        canvas.translate(at[0], at[1]);
        page().getWindow().getDecorView().draw(canvas);
        File out = new File("target/app-start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
