/*
 * Menu entry that opens the antispam dialog through the host activity's support fragment manager;
 * it is shown only on devices with telephony and a pinned gate.
 */
package unnamed;

final class CallSmsStatusMenuItem extends MenuButton {

    private final FixedSetting gate = new FixedSetting(6);

    public CallSmsStatusMenuItem(MenuFragment fragment)
    {
        super(fragment, com.evvania.R.string.kis_menu_call_sms_status, com.evvania.R.drawable.kis_menu_button_call_sms);
    }

    @Override
    public final void onClick()
    {
        AntispamDialog.show(host.getActivity().getSupportFragmentManager());
    }

    @Override
    public final boolean isVisible()
    {
        // Read before the telephony check, so isPinned runs on every visibility query even when
        // the && would short-circuit.
        boolean pinned = gate.isPinned();
        return DeviceCapabilities.hasTelephony() && pinned;
    }
}
