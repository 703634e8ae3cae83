// Stand-in for the string array reader of kotlin-reflect's class header visitor (internal in the served kotlin-reflect): collects the strings of one @kotlin.Metadata array and stores them in the header when the array ends.
package metadata;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

import java.util.ArrayList;
import java.util.List;

public final class HeaderArrayReader implements KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {
    private final HeaderData header;
    /** 0 stores into {@link HeaderData#data}, 1 into {@link HeaderData#strings}. */
    private final int kind;
    private final List<String> values = new ArrayList<>();

    public HeaderArrayReader(HeaderData header, int kind) {
        this.header = header;
        this.kind = kind;
    }

    @Override
    public void visit(Object value) {
        if (value instanceof String) {
            values.add((String) value);
        }
    }

    /** The header arrays hold strings only, so enum entries are not collected. */
    @Override
    public void visitEnum(ClassId enumClassId, Name enumEntryName) {
    }

    /** The header arrays hold strings only, so class literals are not collected. */
    @Override
    public void visitClassLiteral(ClassLiteralValue value) {
    }

    /** The header arrays hold no nested annotations. */
    @Override
    public KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId) {
        return null;
    }

    @Override
    public void visitEnd() {
        String[] result = values.toArray(new String[0]);
        if (kind == 1) {
            header.strings = result;
        } else {
            header.data = result;
        }
    }
}
