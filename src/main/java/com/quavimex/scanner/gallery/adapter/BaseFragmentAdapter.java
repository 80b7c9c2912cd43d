package com.quavimex.scanner.gallery.adapter;

import android.widget.BaseAdapter;

/**
 * Base of the gallery fragments' grid adapters.
 */
public abstract class BaseFragmentAdapter extends BaseAdapter {
}
