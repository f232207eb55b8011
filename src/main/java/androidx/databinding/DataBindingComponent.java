package androidx.databinding;

/**
 * What the data-binding tools generate for an app without binding adapters: an empty component.
 */
public interface DataBindingComponent {
}
