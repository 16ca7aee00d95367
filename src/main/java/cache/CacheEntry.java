/*
 * A mutable record of a flag and a count that start as false and 0.
 */
package cache;

public class CacheEntry {
    public boolean flagged;
    public int count;
}
