package androidx.fragment.app;

/** Stand-in for AndroidX Fragment's FragmentManager: the framework FragmentManager. */
public class FragmentManager {
    private final android.app.FragmentManager manager;

    /**
     * Delegates to the framework manager, whereas AndroidX's manager is its own implementation.
     */
    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
