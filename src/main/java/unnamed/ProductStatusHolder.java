package unnamed;

/**
 * The licence part of the application info. {@link #status} and {@link #productStatus} are the
 * same object.
 */
public final class ProductStatusHolder {
    public final ProductStatus status = new ProductStatus();
    public final ProductStatus productStatus = status;
}
