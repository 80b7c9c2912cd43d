/* Stand-in for the Live SDK for Android (com.microsoft.live), the OneDrive client: see
 * standin.cloud.LocalCloud; files go to its folder "onedrive". */
package com.microsoft.live;

public enum LiveStatus {
    CONNECTED
}
