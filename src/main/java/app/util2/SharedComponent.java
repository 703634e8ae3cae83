package app.util2;

/**
 * The component that is made once and then shared by everyone who asks for it.
 */
public interface SharedComponent {
}
