// Stand-in for Jackson's POJOPropertyBuilder.WithMember (jackson-databind, served, but the
// interface is private there): asks one accessor of a property for an annotation value.
package com.fasterxml.jackson.databind.introspect;

public interface D_2 {
    Object l(AnnotatedMember member);
}
