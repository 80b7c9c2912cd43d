/*
 * Reports a login outcome, passing the cloud's display name string.
 */
package com.obmeren.pro.clouds;

public interface CloudLoginInterface {

    public void onLoginSuccess(String cloudName);

    public void onLoginFailure(String cloudName);
}
