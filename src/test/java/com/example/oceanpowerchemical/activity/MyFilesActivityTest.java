/*
 * Checks that downloaded files are listed newest first and that delete mode removes only the
 * checked ones, both from disk and from the list. download writes a three-byte file into the app's
 * download folder so the screen has rows to show.
 */
package com.example.oceanpowerchemical.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.UserPagesTest;
import com.example.oceanpowerchemical.fragment.MyFilesFragment;
import com.example.oceanpowerchemical.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class MyFilesActivityTest extends UserPagesTest {

    private static File download(String name) throws IOException {
        File file = new File(FileUtils.getDownloadPath(), name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void deletesTheCheckedDownloads() throws IOException {
        File a = download("a.pdf"), b = download("b.doc");
        // b's modified time plus 1000 ms makes a.pdf the newer file, so it is expected at row 0
        // and b.doc at row 1.
        a.setLastModified(b.lastModified() + 1000);
        MyFilesActivity activity = open(MyFilesActivity.class, new Intent());
        RecyclerView files = list(page(activity, MyFilesFragment.class), R.id.rv_list, 1);
        assertEquals("a.pdf", ((TextView) row(files, 0).findViewById(R.id.tv_name)).getText().toString());

        // The right header icon opens the menu, and del_open switches the rows into check mode.
        activity.findViewById(R.id.img_right).performClick();
        activity.findViewById(R.id.del_open).performClick();
        tap(files, 1);
        // The delete button's label counts the checked rows, one here.
        assertEquals("删除(1)", ((TextView) activity.findViewById(R.id.del_btn)).getText().toString());
        activity.findViewById(R.id.del_btn).performClick();
        // Only the checked file, b.doc, is removed from disk, and the list keeps one row.
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, files.getAdapter().getItemCount());
    }
}
