// Stand-in for the androidx.databinding runtime (databinding-runtime), which the Maven registry
// does not serve. The app declares no binding adapters, so the component has no methods.
package androidx.databinding;

public interface DataBindingComponent {
}
