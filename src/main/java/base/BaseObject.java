package base;

/**
 * Root of the holder objects in core.holder; it adds no members of its own.
 */
public abstract class BaseObject {
}
