package app.ui.binding;

/**
 * Owns the view binding that its helpers work on.
 */
public interface BindingOwner {
}
