/*
 * Runs the app from its launcher entry and moves it forward on the simulated clock in ten steps of
 * 500 ms, about 5 s in all. After each step it records any newly shown popup and builds the next
 * activity the app asked for, so each screen is printed once when it appears. show and print share
 * the shot counter, which orders the PNG files. The qualifiers fix the screen at 360 by 640 dp at
 * xhdpi, which is 720 by 1280 pixels.
 */
package coding.yu.pythoncompiler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: Robolectric plays the device (as Device does for the tests). It launches the
 * launcher activity as a user's tap would, lets time pass, builds each activity the app starts
 * with the services it starts or binds, and prints and photographs each screen
 * (target/screens/) and popup.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Incremented before each picture, so files are numbered from 01 in the order shown.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Device.prepare();
        // The same intent a launcher tap sends, so the activity the manifest marks as the launcher
        // is built first.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Device.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).get();
        show(activity);
        PopupWindow shownPopup = null;
        for (int step = 0; step < 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The latest popup is reported on every step until another appears; comparing it with
            // the last printed one keeps each popup to one picture.
            if (popup != null && popup.isShowing() && popup != shownPopup) {
                shownPopup = popup;
                print("popup", popup.getContentView());
            }
            // Takes one recorded start per step; a second start in the same step waits for the
            // next step.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component, such as ones meant for another app, name no class to
            // build and are skipped.
            if (next != null && next.getComponent() != null) {
                activity = Device.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
                show(activity);
            }
        }
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== screen " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("   menu: " + menu.getItem(i).getTitle());
            }
        }
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private void print(String name, View root) throws Exception {
        // Full display size in pixels: with the xhdpi qualifier, 360 dp becomes 720 pixels.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int height = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // Measures and lays out the view at exactly the display size, so screens and popups are
        // drawn at full size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels because of the native graphics mode set on the class.
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children, so only what the user
        // sees is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
