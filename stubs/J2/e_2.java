// Stand-in for Material's SnackbarManager.Callback (served, but package-private there): the link
// from the snackbar queue back to the bar that it shows or dismisses.
package J2;

public final class e_2 {
    /** The bar that show and dismiss messages are posted for. */
    public final g a;

    public e_2(g bar) {
        this.a = bar;
    }
}
