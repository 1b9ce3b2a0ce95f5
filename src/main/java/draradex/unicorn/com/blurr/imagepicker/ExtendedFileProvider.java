package draradex.unicorn.com.blurr.imagepicker;

import android.support.v4.content.FileProvider;

/**
 * FileProvider subclass that makes content:// uris available for files.
 */
public class ExtendedFileProvider extends FileProvider {
}
