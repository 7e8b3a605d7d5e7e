package app.id;

/**
 * Identifies an item within its registry.
 */
public final class ItemId {
    private final String value;

    public ItemId(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemId && ((ItemId) obj).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
