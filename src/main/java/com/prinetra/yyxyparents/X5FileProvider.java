/*
 * Adds nothing to FileProvider; as a distinct class it can be declared as its own provider.
 */
package com.prinetra.yyxyparents;

import androidx.core.content.FileProvider;

public class X5FileProvider extends FileProvider {
}
