package app.drag;

/**
 * Tracks the drag state of a dragged view: 0 idle, 1 dragging, 2 settling.
 */
public class DragHelper {
    public int dragState;

    public void setDragState(int state) {
        this.dragState = state;
    }
}
