// Stand-in for android.databinding.DataBindingComponent, which the data-binding compiler generates per app.
// The app declares no instance binding adapters, so the generated interface has no members.
package android.databinding;

public interface DataBindingComponent {
}
