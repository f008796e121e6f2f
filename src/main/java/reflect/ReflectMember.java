/*
 * Empty interface: implementing it requires no methods and adds no behaviour.
 */
package reflect;

public interface ReflectMember {
}
