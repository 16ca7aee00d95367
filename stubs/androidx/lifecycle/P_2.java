// Stand-in for AndroidX's view-model factory interface, called under its shrunk name P_2.
package androidx.lifecycle;

public interface P_2 {
    O_2 e(Class modelClass, g0.c_2 creationExtras);
}
