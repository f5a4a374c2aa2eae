package androidx.databinding;

/**
 * The app's data-binding component (what the data-binding compiler generates): the bindings take it
 * in their constructors; the app's binding adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
