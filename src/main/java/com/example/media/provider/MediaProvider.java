/*
 * FileProvider subclass that adds no behavior, so all file sharing comes from the inherited class.
 */
package com.example.media.provider;

import androidx.core.content.FileProvider;

public class MediaProvider extends FileProvider {

}
