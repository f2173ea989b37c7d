/*
 * Unchecked exception that carries only a message string.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

@Keep
public class SvException extends  RuntimeException {
    public SvException(String message) {
        super(message);
    }
}
