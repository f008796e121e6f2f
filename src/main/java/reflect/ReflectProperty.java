/*
 * A reflected callable typed by the value V it yields, adding no members.
 */
package reflect;

public interface ReflectProperty<V> extends ReflectCallable<V> {

}
