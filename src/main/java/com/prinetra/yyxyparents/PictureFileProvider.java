/*
 * Adds nothing; all behavior comes from the androidx FileProvider.
 */
package com.prinetra.yyxyparents;

import androidx.core.content.FileProvider;

public class PictureFileProvider extends FileProvider{
}
