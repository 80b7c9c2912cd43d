/*
 * Stands in for org.opencv.android.LoaderCallbackInterface of OpenCV's Android part (dropped from
 * the 4.9 AAR): the status codes of a library load.
 */
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;

    void onManagerConnected(int status);
}
