package inject;

/**
 * Marks a hand-kept provider class whose static methods supply a T for the Dagger component.
 */
public interface ProviderFactory<T> {
}
