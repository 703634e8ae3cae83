// Stand-in for Material's MaterialCalendar as its month/year toggle button sees it (material,
// served, but toggleVisibleSelector() is package-private there): switches the visible selector.
package com.google.android.material.datepicker;

public interface m_2 {
    void d0();
}
