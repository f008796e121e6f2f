/*
 * Declares only a type parameter R and no methods to implement.
 */
package core;

public interface TypedCallable<R> {
}
