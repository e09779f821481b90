package com.drarifen.xggplatform.put

/**
 * Body of the user look-up by chat uuid.
 */
class UUIDModel(var token: String, var uuid: List<String>)
