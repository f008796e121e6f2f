/*
 * Holds an immutable list of product entries, each built from a mutable Builder and carrying a SKU
 * and a type, and reports the type of the first entry.
 */
package app.billing;

import androidx.annotation.NonNull;

import com.google.common.collect.ImmutableList;

public final class ItemList {
    public final ImmutableList items;

    public ItemList(Builder builder) {
        this.items = builder.items;
    }

    @NonNull
    public final String getFirstType() {
        // The cast is needed because items is a raw list; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return ((ListItem) this.items.get(0)).getType();
    }

    public static final class ListItem {
        public final String sku;
        public final String type;

        public ListItem(Builder builder) {
            this.sku = builder.sku;
            this.type = builder.type;
        }

        @NonNull
        public final String getType() {
            return this.type;
        }

        public static final class Builder {
            public String sku;
            public String type;

        }
    }

    public static final class Builder {
        public ImmutableList items;

    }
}
