/*
 * Static helpers that the UI tests use to stand in for the device under Robolectric. prepare must
 * run first in each test's setup: it points the native library directory at a local folder,
 * registers the Downloads provider, stores the ad config address, forces day mode and drops the
 * cached PythonEnvManager. idle and waitFor advance the main looper, for posted work and for work
 * on real threads. launch builds an activity with every manifest service already created and
 * bindable, and it delivers start commands after onCreate.
 */
package coding.yu.pythoncompiler;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatDelegate;

import app.python.PythonEnvManager;

import com.android.providers.media.DownloadsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The device's part in the tests, as the start plays it: native libraries, media provider, launching. */
public final class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh device: native libraries in place, Downloads provider registered, ad config address on this machine, day mode, no Python environment object left from an earlier test. */
    public static void prepare() throws Exception {
        // The path is resolved against the working directory, so the native libraries are found
        // only when tests run from the directory that contains target/device.
        app().getApplicationInfo().nativeLibraryDir = new File("target/device").getAbsolutePath();
        Robolectric.setupContentProvider(DownloadsProvider.class, MediaStore.AUTHORITY);
        // The ad config comes from this machine (nothing listens there unless a test serves it).
        XApp.getPreferences().edit().putString("KEY_AD_CONFIG_URL", "http://127.0.0.1:9/ads.json").commit();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Setting the private static field to null makes the next use build a new PythonEnvManager
        // rather than reuse one from an earlier test.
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
        // The deadline is 60 s. Each pass first runs any posted main-thread work and then checks
        // the condition, so results that threads post back are seen. It sleeps 50 ms between
        // passes and throws AssertionError when time runs out.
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

    /**
     * Builds an activity as the system would, with the manifest's services ready to bind: a
     * service it starts gets its start command once its onCreate has run, before its bindings
     * connect.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        // Every manifest service is created up front and its onBind(null) binder is registered, so
        // bindService connects at once. The controllers are kept by class name so the callback
        // below can find the one a start intent names.
        Map<String, ServiceController<? extends Service>> services = new HashMap<>();
        try {
            for (ServiceInfo info : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES).services) {
                ServiceController<? extends Service> service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class)).create();
                services.put(info.name, service);
                shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), info.name), service.get().onBind(null));
            }
        } catch (Exception e) {
            // Any lookup, class-loading or creation failure is rethrown unchecked, so launch never
            // returns a half-prepared activity.
            throw new IllegalStateException(e);
        }
        // A dynamic proxy implements the callbacks interface, and only onActivityPostCreated does
        // any work. equals and hashCode answer by identity, so unregistering can find the same
        // object. Every other method returns null.
        Application.ActivityLifecycleCallbacks deliverStarts = (Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                Device.class.getClassLoader(), new Class[]{Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onActivityPostCreated")) {
                        // Robolectric records the intent of a binding among the starts too: each intent is started once.
                        List<Intent> delivered = new ArrayList<>();
                        // Drains the queue of started services. Intents that compare equal by
                        // filterEquals are delivered only once per activity creation.
                        for (Intent start; (start = shadowOf(app()).getNextStartedService()) != null; ) {
                            if (delivered.stream().noneMatch(start::filterEquals)) {
                                delivered.add(start);
                                // The start command is sent with flags 0 and start id 1. A started
                                // service that is not in the manifest gives a null controller here
                                // and fails.
                                services.get(start.getComponent().getClassName()).withIntent(start).startCommand(0, 1);
                            }
                        }
                    }
                    return method.getName().equals("equals") ? (Object) (proxy == args[0])
                            : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : null;
                });
        app().registerActivityLifecycleCallbacks(deliverStarts);
        // The callback is removed in finally, even if setup throws, so activities launched later
        // in the same test are not affected.
        try {
            return Robolectric.buildActivity(type, intent).setup();
        } finally {
            app().unregisterActivityLifecycleCallbacks(deliverStarts);
        }
    }
}
