/*
 * Click callback interface that receives the clicked View through its single onClick method.
 */
package com.prinetra.common_work.inter;

import android.view.View;

public interface CommonClick {
    void onClick(View v);
}
