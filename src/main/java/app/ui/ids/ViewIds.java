/*
 * Holds one public, non-final static int id that code may reassign.
 */
package app.ui.ids;

public abstract class ViewIds {
    public static int view_tree_view_model_store_owner = 2131362744;
}
