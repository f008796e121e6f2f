/*
 * Declares the two yield operations a sequence producer offers, one value or all elements of an
 * iterator, within a SequenceScope.
 */
package sequences;

import core.VoidResult;
import coroutine.SequenceScope;

import java.util.Iterator;

public abstract class SequenceBuilder<T> {
    public abstract void yieldValue(SequenceScope sequenceScope, Object value);

    public abstract Object yieldAll(Iterator<? extends T> it, SequenceScope<? super VoidResult> sequenceScope);
}
