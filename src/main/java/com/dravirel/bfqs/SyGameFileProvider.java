/*
 * Subclasses the androidx FileProvider without changes, so it behaves exactly like it.
 */
package com.dravirel.bfqs;

import androidx.core.content.FileProvider;

public class SyGameFileProvider extends FileProvider {
}
