// Stand-in for the Kotlin class header that kotlin-reflect reads from @kotlin.Metadata (ReadKotlinClassHeaderAnnotationVisitor, internal in the served kotlin-reflect): the values read so far.
package metadata;

public final class HeaderData {
    /** The metadata version, as [major, minor, patch]. */
    public int[] version;
    public String multifileClassName;
    /** The "d1" data strings, or the file part class names of a multifile facade. */
    public String[] data;
    /** The "d2" string table. */
    public String[] strings;
}
