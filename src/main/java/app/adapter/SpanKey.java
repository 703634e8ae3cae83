package app.adapter;

import com.dorrarex.issues.IssuesAdapterBinder;

public final class SpanKey {
        public final ViewBindingFactory factory;
        public final IssuesAdapterBinder owner;
        public final int column;
        public final int row;

        public SpanKey(ViewBindingFactory factory, IssuesAdapterBinder owner, int row, int column) {
            this.factory = factory;
            this.owner = owner;
            this.column = column;
            this.row = row;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SpanKey spanKey = (SpanKey) o;
            // Equality uses only row and column; factory and owner are not compared.
            return column == spanKey.column &&
                    row == spanKey.row;
        }

        @Override
        public int hashCode() {
            // Row 2, column 3 gives 31 * (2 + 3) + 3 = 158; keys equal by row and column hash
            // alike.
            int result = row + column;
            result = 31 * result + column;
            return result;
        }
    }
