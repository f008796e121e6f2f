/*
 * Four visibility levels; ordinal runs from 0 for PUBLIC to 3 for PRIVATE.
 */
package reflect;

public enum ReflectVisibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
