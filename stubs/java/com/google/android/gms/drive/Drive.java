/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

import java.io.File;

import standin.cloud.LocalCloud;

public final class Drive {
    public static final Api API = new Api();
    public static final Scope SCOPE_FILE = new Scope();
    public static final DriveApi DriveApi = new DriveApi();

    private Drive() {
    }

    static File folder() {
        return LocalCloud.folder("gdrive");
    }
}
