// Stand-in for AndroidX's view model base class, called under its shrunk name O_2.
package androidx.lifecycle;

public abstract class O_2 {
}
