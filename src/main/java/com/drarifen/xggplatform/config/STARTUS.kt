/*
 * Two-value mode enum; MainActivity picks tab labels and targets by TOCOMPANY.
 */
package com.drarifen.xggplatform.config

enum class STARTUS {
    TOUSER, TOCOMPANY
}
