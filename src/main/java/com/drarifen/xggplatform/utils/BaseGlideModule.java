/*
 * An empty AppGlideModule subclass, with no @GlideModule annotation and no overridden options.
 */
package com.drarifen.xggplatform.utils;

import com.bumptech.glide.module.AppGlideModule;

public class BaseGlideModule extends AppGlideModule {

}
