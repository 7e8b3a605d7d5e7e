package app.scope.core;

/**
 * A scope that a ScopeFactory makes for a scope name.
 */
public interface Scope extends app.model.Scope {
}
