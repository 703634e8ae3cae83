package serialization;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;

/**
 * Writes one settings object into a data transfer object for the administration server.
 */
public interface DtoSerializer {
    /** Fills dto from value and returns it. */
    MutableDataTransferObject serialize(MutableDataTransferObject dto, Object value) throws DataTransferObjectException;
}
