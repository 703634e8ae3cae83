/*
 * Contract for turning a value of type T into a data transfer object, written into a mutable
 * target that the caller supplies.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;

public abstract interface DtoMapper<T>
{
	public abstract DataTransferObject convert(MutableDataTransferObject target, T value)
			throws DataTransferObjectException;
}
