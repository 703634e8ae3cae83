package app.dto;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;

/**
 * Builds a settings object from the data transfer object the administration server sent.
 */
public interface DtoDeserializer {
    Object deserialize(DataTransferObject data) throws DataTransferObjectException;
}
