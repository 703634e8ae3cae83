// Stand-in for Material's ExtendedFloatingActionButton.Size (package-private in the served Material
// library): the size and padding a floating action button takes in one of its states.
package layout;

import android.view.ViewGroup;

public interface SizeSpec {
    /** The width of the button in this state. */
    int getCollapsedWidth();

    /** The height of the button in this state. */
    int getHeight();

    /** The start padding of the button in this state. */
    int getCollapsedPadding2();

    /** The end padding of the button in this state. */
    int getCollapsedPaddingEnd();

    /** Layout params that give the button this state's size. */
    ViewGroup.LayoutParams createLayoutParams();
}
