/*
 * A source of elements that hands out an Iterator over them.
 */
package sequences;

import java.util.Iterator;

public interface ElementSequence<T> {
    Iterator<T> iterator();
}
