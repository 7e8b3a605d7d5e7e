package app.scope.names;

/**
 * The name a scope is made for.
 */
public final class ScopeName {
    private final String name;

    public ScopeName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ScopeName && ((ScopeName) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
