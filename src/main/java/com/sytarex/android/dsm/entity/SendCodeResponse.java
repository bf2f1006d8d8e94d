/*
 * Adds nothing to DsmResponse; the ret-and-message reply just gets its own type.
 */
package com.sytarex.android.dsm.entity;

public class SendCodeResponse extends DsmResponse {
}
