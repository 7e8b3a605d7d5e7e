/*
 * Finds a registered Module by name and the symbols recorded for a scope.
 */
package app.scope;

import java.util.Collection;

import app.model.Module;

public interface ScopeLookup {
    public Module lookup(String name);

    public Collection getSymbols(String symbol);
}
