package app.scope.names;

import app.scope.handle.ScopeHandle;

/**
 * Told when a handle's scope has been made.
 */
public interface ScopeListener {
    void onScopeLoaded(ScopeHandle handle);
}
