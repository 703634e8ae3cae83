/*
 * Pairs a reflected Field with its Parameter descriptor and a type category computed once from the
 * field's declared class. getValue and setValue read and write that field on a given object. They
 * turn IllegalAccessException into an unchecked RuntimeException, so an inaccessible field fails
 * at call time.
 */
package app.reflect;

import com.dorrarex.components.dto.reflection.Parameter;
import com.dorrarex.components.dto.reflection.Parameters$Type;

import java.lang.reflect.Field;
import java.util.Collection;

public final class FieldParameter {

    public final Field field;
    public final Parameter parameter;
    public final Parameters$Type type;

    public FieldParameter(Parameter parameter, Field field) {
        this.type = typeOf(field.getType());
        this.parameter = parameter;
        this.field = field;
    }

    public final Object getValue(Object object) {
        try {
            return this.field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public final void setValue(Object object, Object obj) {
        try {
            this.field.set(object, obj);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Parameters$Type typeOf(Class<?> clazz) {
        // Checks run in order: int/Integer, double/Double, long/Long, boolean/Boolean, exactly
        // String, any enum, any Collection subtype, then Object. For example, a List field maps to
        // Collection and a float field to Object.
        return (Integer.TYPE.equals(clazz) || Integer.class.equals(clazz)) ? Parameters$Type.Integer : (Double.TYPE.equals(clazz) || Double.class.equals(clazz)) ? Parameters$Type.Double : (Long.TYPE.equals(clazz) || Long.class.equals(clazz)) ? Parameters$Type.Long : (Boolean.TYPE.equals(clazz) || Boolean.class.equals(clazz)) ? Parameters$Type.Boolean : String.class.equals(clazz) ? Parameters$Type.String : Enum.class.isAssignableFrom(clazz) ? Parameters$Type.Enum : Collection.class.isAssignableFrom(clazz) ? Parameters$Type.Collection : Parameters$Type.Object;
    }
}
