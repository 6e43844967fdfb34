/*
 * Action for a confirm-dialog button; a true result makes the click handler dismiss the dialog.
 */
package app.common.util;

public interface ConfirmAction {

    boolean action();
}
