/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.example.alinkforoffice.timeline.libcrg;

public interface IDialogGenericCallback {

	void callBack();
	
}
