package coding.yu.pythoncompiler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import app.python.PythonEnvManager;
import coding.yu.pythoncompiler.termux.TermuxService;
import coding.yu.pythoncompiler.ui.ConsoleActivity;

import com.android.providers.media.DownloadsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The device's part in the tests, as the start plays it: native libraries, media provider, launching. */
public final class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh device: native libraries in place, Downloads provider registered, no Python environment object left from an earlier test. */
    public static void prepare() throws Exception {
        app().getApplicationInfo().nativeLibraryDir = new File("target/device").getAbsolutePath();
        Robolectric.setupContentProvider(DownloadsProvider.class, MediaStore.AUTHORITY);
        Field instance = PythonEnvManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void agreePrivacy() {
        XApp.getPreferences().edit().putBoolean("KEY_USER_AGREE_PRIVACY", true).commit();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work done on real threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Builds the activity that the app started last, as the system would. */
    public static <T extends Activity> T launchNext(Class<T> type) {
        Intent intent = nextStarted();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Builds the console for the given intent with its TermuxService bound and started. */
    public static ConsoleActivity startConsole(Intent intent) {
        ServiceController<TermuxService> service = Robolectric.buildService(TermuxService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), TermuxService.class), service.get().onBind(null));
        ConsoleActivity console = Robolectric.buildActivity(ConsoleActivity.class, intent).setup().get();
        service.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return console;
    }
}
