/*
 * An empty type passed to the ItemListener callbacks.
 */
package callback;

public class Item {
}
