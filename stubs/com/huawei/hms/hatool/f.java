// Stand-in for Huawei HMS HA tool's reflection helper (com.huawei.hms.hatool.f, not served): its failure type.
package com.huawei.hms.hatool;

public final class f {

    private f() {
    }

    /** A reflective call could not be made. */
    public static class a extends Exception {
        public a(String message) {
            super(message);
        }
    }
}
