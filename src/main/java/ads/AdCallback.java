package ads;

/**
 * Passed through AdManager to the providers for the caller's own ad events; no provider calls it.
 */
public interface AdCallback {
}
