package annotations.model;

import java.lang.annotation.Annotation;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.descriptors.SourceFile;

/**
 * Holds a single Annotation behind the SourceElement interface.
 */
public final class AnnotationWrapper implements SourceElement {

    public final Annotation annotation;

    public AnnotationWrapper(Annotation annotation) {
        this.annotation = annotation;
    }

    @Override
    public SourceFile getContainingFile() {
        return SourceFile.NO_SOURCE_FILE;
    }
}
