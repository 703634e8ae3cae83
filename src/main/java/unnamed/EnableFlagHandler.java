package unnamed;

final class EnableFlagHandler implements EventListener {
	@Override
	public final void onEvent(Event2 event) {
		((AntiTheftSettings)Settings2.instance.getSection(2)).setValue(31, Boolean.valueOf(true));
		return;
	}
}
