/*
 * Combines several scopes into a new MergedScope by attaching each one to it in argument order.
 */
package app.model;

import app.scope.MergedScope;

public abstract class Scopes {
    public static Scope merge(Scope... scopes) {
        MergedScope merged = new MergedScope();
        for (Scope scope : scopes) {
            // Null entries are skipped, and no arguments yields a MergedScope with nothing
            // attached.
            if (scope != null) {
                scope.attachTo(merged);
            }
        }
        return merged;
    }
}
