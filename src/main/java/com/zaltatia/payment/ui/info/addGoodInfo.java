/*
 * Pairs a File with a RequestParam; both are plain references, set and read separately, and either
 * may be null.
 */
package com.zaltatia.payment.ui.info;

import java.io.File;

public class addGoodInfo {
    private File file;
    private RequestParam param;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public RequestParam getParam() {
        return param;
    }

    public void setParam(RequestParam param) {
        this.param = param;
    }
}
