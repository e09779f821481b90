/*
 * An empty FileProvider subclass; all behaviour comes from FileProvider.
 */
package com.drarifen.xggplatform.utils;

import android.support.v4.content.FileProvider;

public class BaseFileProvider extends FileProvider {
}
