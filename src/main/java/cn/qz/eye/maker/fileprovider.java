/*
 * Empty subclass of FileProvider, giving the app its own provider class.
 */
package cn.qz.eye.maker;

import androidx.core.content.FileProvider;

public class fileprovider extends FileProvider {
}
