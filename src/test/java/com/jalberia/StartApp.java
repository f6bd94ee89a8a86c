/*
 * Starts the app the way a launcher would and follows each screen it opens, for at most five
 * screens. It saves a PNG of every screen it reaches under target/. The launch intent is resolved
 * through the package manager, and each later intent comes from the shadow's queue of started
 * activities. The loop ends early when a screen starts nothing.
 */
package com.jalberia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): launches the manifest's launcher activity with the application class,
 * as a device would, against the backend stand-in; follows the screens it opens, prints which screen
 * it reached and saves a screenshot of each under target/. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppRun {

    @Test
    public void start() throws Exception {
        // getLaunchIntentForPackage gives the launcher intent; resolveActivity finds its activity,
        // and setClassName makes the component explicit so the loop can read a class name from it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Intent intent = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // This loop runs at most 5 times, and stops sooner once a screen starts no further
        // activity.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume; run(4000) then gives it
            // 4000 ms before the screen is recorded.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            run(4000);
            System.out.println("START: reached " + cls.getSimpleName());
            screenshot(activity, new File("target/start-" + screen + "-" + cls.getSimpleName() + ".png"));
            // getNextStartedActivity removes the intent from the queue; a null result ends the
            // loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Renders the whole window at 720×1280 pixels, which is the configured 360×640 dp at xhdpi's
     * factor of 2 (360·2 = 720, 640·2 = 1280). The NATIVE graphics mode makes draw produce real
     * pixels. The quality value of 100 has no effect on PNG, which is lossless.
     */
    static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = 720, h = 1280;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screenshot " + file);
    }
}
