package span;

/**
 * Marks text that is deleted as a whole: deleteSpansAtSelection widens a deletion to each of these
 * spans it touches.
 */
public class InvisibleSpan {
}
