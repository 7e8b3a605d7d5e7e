/*
 * Supplies a Scope for a given ScopeName, and the global scope.
 */
package app.scope;

import app.scope.core.Scope;
import app.scope.names.ScopeName;

public interface ScopeSource {
    public Scope getScope(ScopeName name);

    public Scope getGlobalScope();
}
