package android.databinding;

/**
 * Data binding's component interface; every binding adapter of this app is static, so it is empty.
 */
public interface DataBindingComponent {
}
