// Stand-in for KJFrame's FileUtils: the file behind a picked content or file Uri.
package org.kymjs.kjframe.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class FileUtils {

    public static File uri2File(Activity aty, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = aty.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return new File(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return new File(uri.getPath());
    }
}
