package app.scope;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import app.model.Module;
import app.scope.core.Scope;
import app.scope.core.ScopeFactory;
import app.scope.handle.ScopeHandle;
import app.scope.names.LazyScope;
import app.scope.names.ScopeListener;
import app.scope.names.ScopeName;

/**
 * Modules and symbol collections are keyed by scope name. The first module registered for a name
 * wins.
 */
public final class ScopeRegistry implements ScopeLookup, ScopeSource {
	private final Map resolvedScopes;
	private final Map modules;
	private final Map scopeMembers;

	/* Where actually getting scope data is created */
	private ScopeFactory factory;

	public ScopeRegistry(ScopeFactory factory) {
		this.resolvedScopes = new HashMap();
		this.modules = new HashMap();
		this.scopeMembers = new HashMap();

		this.factory = factory;
	}

	/**
	 * A repeated name is ignored along with its symbols. A null collection stores nothing, so
	 * getSymbols returns null for that name.
	 */
	public void register(Module module, Collection scopeSymbols) {
		/* Modules that are already registered are left untouched */
		if(lookup(module.getScopeName()) != null) {
			return;
		}

		this.modules.put(module.getScopeName(), module);

		if(scopeSymbols != null)
			this.scopeMembers.put(module.getScopeName(), scopeSymbols);
	}

	/**
	 * The first successful call for a path fixes its LazyScope, and later calls return it whatever
	 * revision, bindings or listener they pass. An unknown path returns null and is not cached.
	 */
	public ScopeHandle resolve(String path, int revision, Map bindings, Map filteringStates, ScopeListener listener) {
		if(!resolvedScopes.containsKey(path)) {
			Module module;

			module = lookup(path);

			// No module registered under this path
			if(module == null)
				return null;

			// This registry is passed for both of the last two arguments.
			resolvedScopes.put(path, new LazyScope(path, module, revision, bindings, filteringStates, listener, this, this));
		}

		return (ScopeHandle) resolvedScopes.get(path);
	}

	public Scope getScope(ScopeName name) {
		return this.factory.createScope(name);
	}

	public Scope getGlobalScope() {
		return this.factory.getGlobalScope();
	}

	/**
	 * Returns the symbols registered for the given scope name.
	 * 
	 * @param scopeName the scope name
	 * @return a {@code Collection} of the symbols, or {@code null} if none were
	 *         registered
	 */
	public Collection getSymbols(String scopeName) {
		return (Collection) this.scopeMembers.get(scopeName);
	}

	/**
	 * Only later getScope and getGlobalScope calls use the new factory.
	 */
	public void setFactory(ScopeFactory factory) {
		this.factory = factory;
	}

	public Module lookup(String name) {
		return ((Module) this.modules.get(name));
	}
}
