/*
 * Describes an invocable member: call takes positional arguments, callBy a map of arguments, and
 * the rest report its parameters, return type, visibility and modifiers.
 */
package reflect;

import java.util.List;
import java.util.Map;

public interface ReflectCallable<R> extends ReflectElement {

    R call(Object... objects);

    R callBy(Map<Object, ? extends Object> map);

    List<Object> getParameters();

    ReflectType getReturnType();

    List<Object> getTypeParameters();

    ReflectVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
