package app.scope.handle;

import app.model.Module;
import app.scope.core.Scope;

/**
 * A resolved path: its module, and its scope once asked for.
 */
public interface ScopeHandle {
    String getPath();

    Module getModule();

    Scope getScope();
}
