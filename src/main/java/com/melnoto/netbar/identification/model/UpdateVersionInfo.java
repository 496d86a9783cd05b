package com.melnoto.netbar.identification.model;

/**
 * Declared as a field type by WelcomeActivity only; nothing reads or writes it.
 */
public class UpdateVersionInfo {
}
