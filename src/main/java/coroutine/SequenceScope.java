/*
 * Generic interface over T that declares no methods.
 */
package coroutine;

public interface SequenceScope<T> {
}
