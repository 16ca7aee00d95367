package shape;

/**
 * A corner shape.
 */
public class Corner {
}
