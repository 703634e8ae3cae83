package annotations.model;

import java.lang.annotation.Annotation;

import kotlin.reflect.jvm.internal.impl.descriptors.U_2;

/**
 * Holds a single Annotation behind the U_2 interface.
 */
public final class AnnotationWrapper implements U_2 {

    public final Annotation annotation;

    public AnnotationWrapper(Annotation annotation) {
        this.annotation = annotation;
    }
}
