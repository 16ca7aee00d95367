// Stand-in for AndroidX's view model that holds saved-state handles.
package androidx.lifecycle;

public class SavedStateHandlesVM extends O_2 {
}
