/*
 * Declares two callbacks: one for a result code with an extra object, and one for a diagnostic.
 */
package listener;

public interface ChangeListener {
    void onResult(int resultCode, Object extra);

    void logDiagnostic();
}
