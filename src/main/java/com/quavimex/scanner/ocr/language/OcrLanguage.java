package com.quavimex.scanner.ocr.language;

/**
 * One OCR language: its Tesseract code (value), the name shown to the user, whether its data
 * file is installed, and whether a download of it is running.
 */
public class OcrLanguage {

    public enum InstallStatus {
        INSTALLED, NOT_INSTALLED, MANUAL_INSTALL;

        public boolean isInstalled() {
            return this == INSTALLED;
        }
    }

    private final String value;
    private final String displayText;
    private InstallStatus installStatus;
    private boolean downloading;

    public OcrLanguage(String value, String displayText, InstallStatus installStatus) {
        this.value = value;
        this.displayText = displayText;
        this.installStatus = installStatus;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public InstallStatus getInstallStatus() {
        return installStatus;
    }

    public void setInstallStatus(InstallStatus installStatus) {
        this.installStatus = installStatus;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
}
