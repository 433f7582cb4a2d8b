/*
 * Contract for a dialog shown with a message and closed, optionally forcibly.
 */
package com.telnovan.dialog;

public interface IBaseDialog {

	public void closeDialog(boolean force);

	public void showDialog(String message);
}
