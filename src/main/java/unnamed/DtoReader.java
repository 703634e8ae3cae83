/*
 * Generic contract for building a T from a DataTransferObject; it may fail with
 * DataTransferObjectException.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;

public interface DtoReader<T> {
    T read(DataTransferObject dto) throws DataTransferObjectException;
}
