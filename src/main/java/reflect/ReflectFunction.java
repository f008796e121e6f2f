/*
 * Adds function modifiers such as external, infix, inline and operator to a reflected callable.
 */
package reflect;

import core.TypedCallable;

public interface ReflectFunction<R> extends ReflectCallable<R>, TypedCallable<R> {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
