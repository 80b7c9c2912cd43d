/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.common.api;

public final class Scope {
}
