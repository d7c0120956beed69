package com.ralvavan.familyfeud;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server and the app from its launcher intent, lets
 * the splash finish, prints the texts on screen and writes target/start.png. It tests nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Start start = launch();
        // Waits until the splash has handed over to another fragment, so what gets printed and
        // drawn is the first real screen.
        waitFor(() -> content(start) != null && !(content(start) instanceof com.ralvavan.familyfeud.fragments.SplashFragment));
        // The pictures load on background threads; they are given a second to arrive.
        for (int i = 0; i < 30; i++) {
            // Each pass runs the main-thread work those threads have posted; 30 passes of 30 ms
            // give about 0.9 s.
            shadowOfLooperIdle();
            Thread.sleep(30);
        }
        View screen = start.getWindow().getDecorView();
        print(screen);
        // A dialog has its own window, outside the activity's decor view, so it is printed on its
        // own.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog --");
            print(dialog.getWindow().getDecorView());
        }
        // createBitmap throws when width or height is zero, so the decor view must have been laid
        // out by now.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Prints the non-empty text of every shown TextView under the view, depth first in child
     * order.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
