// Stand-in for Jackson's POJOPropertyBuilder as its WithMember callbacks see it (jackson-databind,
// served, but the introspector field is protected there): the annotation introspector asked.
package com.fasterxml.jackson.databind.introspect;

import com.fasterxml.jackson.databind.AnnotationIntrospector;

public interface E_2 {
    AnnotationIntrospector getD();
}
