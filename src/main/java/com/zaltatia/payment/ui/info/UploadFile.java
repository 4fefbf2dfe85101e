/*
 * Pairs a File with a type string; both start null and are set independently, with no check on
 * either.
 */
package com.zaltatia.payment.ui.info;

import java.io.File;

public class UploadFile {
    private String type;
    private File file;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
