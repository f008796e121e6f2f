/*
 * Shared singleton sequence whose iterator method returns the same EmptyIterators.EMPTY instance
 * on every call.
 */
package sequences;

import collections.EmptyIterators;

import java.util.Iterator;

public final class EmptySequence implements ElementSequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override // sequences.ElementSequence
    public final Iterator iterator() {
        return EmptyIterators.EMPTY;
    }
}
