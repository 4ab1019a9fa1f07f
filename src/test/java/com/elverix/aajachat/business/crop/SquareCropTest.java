package com.elverix.aajachat.business.crop;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Confirming the crop writes the framed square at the target size and returns its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AajaChatApplication.class)
public class SquareCropTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void confirmWritesTargetSizedSquare() throws Exception {
        File source = dir.newFile("photo.png");
        // A non-square 400×600 source, so a 120×120 result shows the output was squared and
        // scaled, not copied.
        ImageIO.write(new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB), "png", source);
        // The test does not create out/, so the crop has to write into a folder that does not
        // exist yet.
        File dest = new File(dir.getRoot(), "out/avatar.jpg");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 120 is the side the result must have, as asserted at the end.
        ActivityNavigator.openRectangleCrop(caller, 7, source.getPath(), dest.getPath(), 120, 1);
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        RectangleCropActivity crop = Robolectric.buildActivity(RectangleCropActivity.class, sent.intent)
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        find(crop.getWindow().getDecorView(), crop.getString(com.aajachat.R.string.confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(dest.getPath(), shadowOf(crop).getResultIntent().getStringExtra("crop_dest_image_path"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Reads only the dimensions: decodeFile then returns no bitmap but fills outWidth and
        // outHeight.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), o);
        assertEquals(120, o.outWidth);
        assertEquals(120, o.outHeight);
    }
}
