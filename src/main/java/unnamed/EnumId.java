package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The persistent id of an enum constant: the number stored in settings and sent to the server in
 * its place. Every constant of an enum stored by id carries one, unique within the enum.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface EnumId {
    int id();
}
