/*
 * Pairs a reflected field with its Parameter description and classifies the field's declared type
 * into a Parameters$Type category once, at construction.
 */
package unnamed;

import com.dorrarex.components.dto.reflection.Parameter;
import com.dorrarex.components.dto.reflection.Parameters$Type;

import java.lang.reflect.Field;
import java.util.Collection;

public final class ParameterField {

    public final Field field;
    public final Parameter parameter;
    public final Parameters$Type type;

    public ParameterField(Parameter p, Field f) {
        this.type = typeOf(f.getType());
        this.parameter = p;
        this.field = f;
    }

    @SuppressWarnings("unchecked")
    public final <T> T read(Object object) {
        try {
            return (T) field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Checks run in this order: int or Integer, boolean or Boolean, String, any enum, any
     * Collection. For example, ArrayList maps to Collection, while long or an array falls through
     * to Object.
     */
    public static Parameters$Type typeOf(Class<?> fieldCls) {
        if (int.class.equals(fieldCls) || Integer.class.equals(fieldCls)) {
            return Parameters$Type.Integer;
        } else if (boolean.class.equals(fieldCls) || Boolean.class.equals(fieldCls)) {
            return Parameters$Type.Boolean;
        } else if (String.class.equals(fieldCls)) {
            return Parameters$Type.String;
        } else if (Enum.class.isAssignableFrom(fieldCls)) {
            return Parameters$Type.Enum;
        } else if (Collection.class.isAssignableFrom(fieldCls)) {
            return Parameters$Type.Collection;
        } else {
            return Parameters$Type.Object;
        }
    }
}
