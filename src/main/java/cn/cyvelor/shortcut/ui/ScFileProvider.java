package cn.cyvelor.shortcut.ui;

import androidx.core.content.FileProvider;

/**
 * Declares no members; all behavior comes from FileProvider.
 */
public final class ScFileProvider extends FileProvider {
}
