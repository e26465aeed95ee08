/*
 * Callback with two outcomes: success carries a device MAC string, and failure carries an error
 * message.
 */
package com.example.alinkforoffice.ui;

public interface ConfigureInterface {
    void onSuccess(String deviceMac);

    void onFail(String errContent);
}
