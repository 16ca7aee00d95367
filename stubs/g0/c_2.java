// Stand-in for AndroidX's view-model creation extras, called under the shrunk name g0.c_2.
package g0;

public class c_2 {
}
