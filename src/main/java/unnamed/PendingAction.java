package unnamed;

/**
 * Совершаемое действие
 */
final class PendingAction {
    private QuarantineFragment owner;

    // имя файла
    String quarantineName;
    /**
     * fileName is shown in the delete confirmation; quarantineName identifies the entry for the
     * quarantine calls.
     */
    String fileName;
    // позиция в списке
    int position;

    PendingAction(QuarantineFragment owner) {
        this.owner = owner;
    }
}
