/*
 * Declares no members, so any class can implement it without further code.
 */
package reflect;

public interface ReflectType {
}
