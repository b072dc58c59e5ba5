/*
 * An ad that can draw itself into a given container view.
 */
package com.xiaomi.ad;

import android.view.ViewGroup;

public interface IAd {
    void show(ViewGroup container);
}
