package app.scope.names;

import java.util.Map;

import app.model.Module;
import app.scope.ScopeLookup;
import app.scope.ScopeSource;
import app.scope.core.Scope;
import app.scope.handle.ScopeHandle;

/**
 * The handle ScopeRegistry.resolve builds: the scope itself is made by the source the first time
 * it is asked for, and the listener is told then.
 */
public final class LazyScope implements ScopeHandle {
    private final String path;
    private final Module module;
    private final ScopeListener listener;
    private final ScopeSource source;
    private Scope scope;

    public LazyScope(String path, Module module, int revision, Map bindings, Map filteringStates,
                     ScopeListener listener, ScopeLookup lookup, ScopeSource source) {
        this.path = path;
        this.module = module;
        this.listener = listener;
        this.source = source;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Module getModule() {
        return module;
    }

    @Override
    public Scope getScope() {
        if (scope == null) {
            scope = source.getScope(new ScopeName(path));
            if (listener != null) {
                listener.onScopeLoaded(this);
            }
        }
        return scope;
    }
}
