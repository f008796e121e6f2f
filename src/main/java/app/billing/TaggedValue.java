/*
 * Holds a value tagged by kind; kind 1 prints as its string in angle brackets, kind 2 starts with
 * an empty list.
 */
package app.billing;

import java.io.Serializable;
import java.util.ArrayList;

public final class TaggedValue {
    // 1: value holds a String tag, 2: value holds a list
    public final int kind;
    public Serializable value;

    public TaggedValue(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.value = new ArrayList<>();
                return;
            default:
                return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                // For value "abc" this gives "<abc>"; new TaggedValue(1) leaves value null and
                // gives "<null>".
                return "<" + ((String) this.value) + ">";
            default:
                return super.toString();
        }
    }

    public TaggedValue(String value) {
        this.kind = 1;
        this.value = value;
    }
}
