/*
 * Checks that DBHelper lists history rows by type, drops a row once its saved image has been
 * deleted from the media provider, and deletes rows by id.
 */
package com.kx.puzzle.db;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.kx.puzzle.TestSupport;
import com.kx.puzzle.utils.SaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void keepsSavedImagesAndDropsRowsWhoseImageIsGone() {
        TestSupport.registerMedia();
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        String kept = SaveUtils.saveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        String gone = SaveUtils.saveBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        db.save(kept, 1);
        db.save(gone, 1);
        // Saving the same image under type 2 shows that lists are kept apart by type.
        db.save(kept, 2);
        RuntimeEnvironment.getApplication().getContentResolver().delete(android.net.Uri.parse(gone), null, null);

        List<HistoryEntity> list = db.getDataEntities(1);
        // Both type 1 rows were saved, but only kept's image still exists.
        assertEquals(1, list.size());
        assertEquals(kept, list.get(0).url);
        // The type 2 row for kept is untouched by the type 1 checks.
        assertEquals(1, db.getDataEntities(2).size());

        db.delete(list.get(0).id);
        assertEquals(0, db.getDataEntities(1).size());
        db.close();
    }
}
