package unnamed;

final class EnableFlagHandler implements EventListener {
	@Override
	public final void onEvent(Event2 event) {
		((AntiTheftSettings)SettingsHolder.instance.getSettings(2)).set(31, Boolean.valueOf(true));
		return;
	}
}
