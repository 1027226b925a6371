/*
 * Boots whichever activity the manifest marks as launcher, in a 360x640 dp xhdpi configuration
 * with native graphics so that drawing produces real pixels. TestSupport.start first reloads the
 * backend and logs everyone out. The test then picks a bottom tab and idles for a fixed three
 * seconds before laying the decor view out at full pixel size, printing the visible texts depth
 * first and saving the drawn bitmap.
 */
package com.elnerel.poetry;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chaychan.library.BottomBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches the launcher activity of the manifest in Robolectric against the backend
 * stand-in, prints the texts on the screen and writes target/screen.png. -Dtab=N shows bottom tab N.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class name comes from the manifest's launch intent and is loaded by reflection;
        // setup() takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ((BottomBarLayout) activity.findViewById(R.id.bbl)).setCurrentItem(Integer.getInteger("tab", 0));
        // The loop runs for the whole 3 s rather than until some condition holds: waitFor(() ->
        // true) idles the main looper once and returns, so the loop keeps feeding answers from io
        // threads to the views.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            TestSupport.waitFor(() -> true);
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        // 720x1280 pixels is the configured 360x640 dp times the xhdpi density factor of 2.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        printTexts(screen);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    /**
     * Whole subtrees that are not shown or have no visible area on screen are skipped, so texts in
     * hidden tabs or in clipped views are not printed.
     */
    private static void printTexts(View view) {
        Rect visible = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
