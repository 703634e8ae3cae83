package app.antivirus;

public final class ResetFlagRunnable implements Runnable {
    public final int kind;

    public ResetFlagRunnable(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 lets the next alert sound play. Other kinds do nothing.
        switch (this.kind) {
            case 0:
                AlertSoundPlayer.isSoundPlaying.getAndSet(false);
                return;
            case 1:
                break;
            default:
                break;
        }
    }
}
