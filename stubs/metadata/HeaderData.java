// Stand-in for the Kotlin class header that kotlin-reflect reads from @kotlin.Metadata (ReadKotlinClassHeaderAnnotationVisitor, internal in the served kotlin-reflect): the values read so far.
package metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

public final class HeaderData {
    /** The kind of class file ("k"). */
    public KotlinClassHeader.Kind kind;
    /** The extra string ("xs"), e.g. the facade class name of a multifile part. */
    public String extraString;
    /** The extra flags ("xi"). */
    public int extraInt;
    /** The metadata version, as [major, minor, patch]. */
    public int[] version;
    public String multifileClassName;
    /** The "d1" data strings, or the file part class names of a multifile facade. */
    public String[] data;
    /** The "d2" string table. */
    public String[] strings;
}
