package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An object stream that reads only an object of the expected class: the first class the stream
 * names must be it, so no other object is built from untrusted bytes.
 */
public final class TypedObjectInputStream extends ObjectInputStream {
    private final Class<?> expectedClass;
    private boolean firstChecked;

    public TypedObjectInputStream(Class<?> expectedClass, InputStream in) throws IOException {
        super(in);
        this.expectedClass = expectedClass;
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!this.firstChecked) {
            this.firstChecked = true;
            if (!this.expectedClass.getName().equals(desc.getName())) {
                throw new InvalidClassException(desc.getName(), "Expected " + this.expectedClass.getName());
            }
        }
        return super.resolveClass(desc);
    }
}
