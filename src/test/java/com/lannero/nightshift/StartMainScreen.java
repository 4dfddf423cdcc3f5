/*
 * Starts the launcher activity at a fixed screen size with native graphics and lets the main
 * looper settle. It then walks the window's view tree, printing every visible non-empty text, and
 * renders the decor view into a bitmap saved as a PNG. Nothing is asserted, so the run passes
 * unless building, drawing or writing the file throws.
 */
package com.lannero.nightshift;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannero.nightshift.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the launcher activity in Robolectric (the host), prints the texts
 * visible on its screen and writes a PNG of it to target/main-screen.png. Surefire leaves it out of
 * `mvn test`; `mvn test -Dtest=StartMainScreen` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartMainScreen {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs posted layout and fragment work, so the tree holds the views the screen
        // really shows before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("--- texts on the main screen ---");
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, about 1233 by 2673 px for 411 by 891 dp
        // at the xxhdpi factor of 3, and a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // The path is relative to the working directory, so the target directory must exist, and
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("--- screenshot: " + png.getAbsolutePath() + " ---");
    }

    /**
     * Walks the tree depth-first in child order, and a view that is not VISIBLE is skipped
     * together with its whole subtree because its children are not drawn either.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
