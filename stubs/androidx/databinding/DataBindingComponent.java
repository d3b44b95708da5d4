// The data-binding compiler writes this interface into every app that uses data binding (it is in
// no library); the in-tree bindings name it. This app declares no binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
