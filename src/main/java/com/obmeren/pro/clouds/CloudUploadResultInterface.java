/*
 * Reports how an upload ended, passing the cloud's display name string.
 */
package com.obmeren.pro.clouds;

public interface CloudUploadResultInterface {

    public void onUploadSuccess(String cloudName);

    public void onUploadFailure(String cloudName);
}
