package border

/**
 * Width and height of the border drawn around the shared screen during a remote session.
 */
data class BorderSize(val width: Int, val height: Int)
