package com.drarifen.xggplatform.base

/** The lookups of config.Config under the name its callers in this app import. */
typealias BaseInfoConfig = com.drarifen.xggplatform.config.Config
