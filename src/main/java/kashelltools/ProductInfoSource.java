package kashelltools;

/**
 * Where a product description sent to the kashell tools was read from. The description is built
 * from its own fields; the source is only named.
 */
public interface ProductInfoSource {
}
