package com.evvania.libadminkit.file;

/**
 * A file that the Security Center serves to the device.
 */
public final class KscFileData {

    /**
     * Which store of the Security Center a file comes from; the id is sent as the request's
     * "category".
     */
    public enum Category {
        /** A file the administrator uploaded for the device, such as a policy file. */
        AdminLoadedFile(1);

        private final Integer id;

        Category(int id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }
    }

    private KscFileData() {
    }
}
