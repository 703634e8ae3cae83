package com.dorrarex.kts.antitheft;

/** What the issues and commands ask of anti-theft. */
public interface AntiThiefService {

    /** Anti-theft cannot run: it is not licensed or device admin is not active. */
    boolean isDisabled();

    /** The command exists on this device and the license allows anti-theft. */
    boolean isCommandSupported(KisAtCommandType command);
}
