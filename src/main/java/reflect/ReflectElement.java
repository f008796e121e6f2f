/*
 * Marker interface with no methods; implementers take on no obligations.
 */
package reflect;

public interface ReflectElement {
}
