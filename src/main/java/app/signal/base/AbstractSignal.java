/*
 * Declares an empty abstract type with no fields or methods, so it cannot be instantiated
 * directly.
 */
package app.signal.base;

public abstract class AbstractSignal {
}
