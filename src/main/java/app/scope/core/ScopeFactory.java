package app.scope.core;

import app.scope.names.ScopeName;

/**
 * Makes the scopes that a registry hands out; the registry's caller provides it.
 */
public interface ScopeFactory {
    Scope createScope(ScopeName name);

    Scope getGlobalScope();
}
