package defaults;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * The behaviour a view-model factory has for the calls it does not handle itself.
 */
public final class ViewModelFactoryDefaults {
    private ViewModelFactoryDefaults() {
    }

    /** Creating by Kotlin class is creating by its Java class. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static ViewModel create(ViewModelProvider.Factory factory, KClass modelClass, CreationExtras extras) {
        Class javaClass = JvmClassMappingKt.getJavaClass(modelClass);
        return factory.create(javaClass, extras);
    }
}
