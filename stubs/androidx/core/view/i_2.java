// Stand-in for a piece of androidx.core (core, served, but this piece is internal there): a holder of state shared by the app's native SDK pieces.
package androidx.core.view;

public final class i_2 {
}
