/*
 * Supplies SIMs to SimInfoList, either as a list or through fetchSims, depending on getSimIdType.
 */
package fenvoro.dualsim;

import com.norsavia.fenvoro.dualsim.DualSimState;

import java.util.List;

public interface SimInfoSource {
    List getSims();
    void fetchSims(List l, DualSimState.SimIdType simIdType);
    DualSimState.SimIdType getSimIdType();
}
