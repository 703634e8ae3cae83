package resources;

/**
 * Told when an asset to be read cannot be opened because it is stored compressed in the package.
 */
public interface ResourceListener {
    void onCompressedAsset();
}
