package com.evvania.kmsshared;

import java.io.Serializable;

/**
 * What a lock screen shows: its title and text, the administrator's legal notice (null when there
 * is none), its type, and whether the information view comes before the PIN entry.
 */
public final class LockScreenInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String title;
    private final String text;
    private final String legalNotice;
    private final LockScreenType type;
    private boolean showInfoView = true;

    public LockScreenInfo(String title, String text, String legalNotice, LockScreenType type) {
        this.title = title;
        this.text = text;
        this.legalNotice = legalNotice;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLegalNoticeString() {
        return legalNotice;
    }

    public boolean shouldShowLegalNotice() {
        return legalNotice != null && !legalNotice.isEmpty();
    }

    public LockScreenType getType() {
        return type;
    }

    public boolean shouldInfoView() {
        return showInfoView;
    }

    public void setShouldShowInfoView(boolean showInfoView) {
        this.showInfoView = showInfoView;
    }
}
