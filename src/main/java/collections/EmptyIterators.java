package collections;

import java.util.Collections;
import java.util.Iterator;

/**
 * Shares one stateless iterator; callers may cast it to any element type.
 */
public final class EmptyIterators {
    /**
     * Has no elements: hasNext is false and next throws NoSuchElementException.
     */
    public static final Iterator<Object> EMPTY = Collections.emptyIterator();
}
