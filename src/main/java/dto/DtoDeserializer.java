package dto;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;

/**
 * Reads one settings object from the data transfer object the administration server sent.
 */
public interface DtoDeserializer {
    Object read(DataTransferObject source) throws DataTransferObjectException;
}
