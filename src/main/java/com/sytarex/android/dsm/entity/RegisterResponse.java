/*
 * Adds nothing to DsmResponse; it only gives the ret-and-message reply its own type.
 */
package com.sytarex.android.dsm.entity;

public class RegisterResponse extends DsmResponse {
}
