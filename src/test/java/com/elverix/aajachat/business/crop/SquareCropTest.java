/*
 * Two Robolectric tests drive the rectangle crop screen the way the app reaches it.
 * ActivityNavigator.openRectangleCrop is called on a bare caller activity, and the
 * start-for-result intent it records is used to build RectangleCropActivity. The main looper is
 * then drained and the view labelled with the confirm string is clicked. The first test checks the
 * result code, the returned path extra and the saved file's pixel size. The second renders the
 * CropFrameView after confirming and samples its centre pixel. Each source image is written into a
 * TemporaryFolder that JUnit creates before a test and deletes after it.
 */
package com.elverix.aajachat.business.crop;

import static com.elverix.aajachat.ScreenUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.awt.Graphics2D;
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
import org.robolectric.annotation.GraphicsMode;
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
        // A blank 400x600 portrait image, so the crop has to take a square out of a taller picture
        // rather than just rescale it.
        ImageIO.write(new BufferedImage(400, 600, BufferedImage.TYPE_INT_RGB), "png", source);
        // Nothing here creates the out directory, so the bounds check at the end can only pass if
        // confirming creates the parent folder before writing.
        File dest = new File(dir.getRoot(), "out/avatar.jpg");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The 120 passed here is the edge length that the final assertions expect for both width
        // and height.
        ActivityNavigator.openRectangleCrop(caller, 7, source.getPath(), dest.getPath(), 120, 1);
        // The shadow only records the intent instead of launching it; building the crop activity
        // from that same intent carries every extra over unchanged.
        ShadowActivity.IntentForResult sent = shadowOf(caller).getNextStartedActivityForResult();
        RectangleCropActivity crop = Robolectric.buildActivity(RectangleCropActivity.class, sent.intent)
                .setup().visible().get();
        // Runs tasks posted to the main looper during setup and showing, so the screen is laid out
        // before the confirm button is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The button is found by its string resource, so changing the label's wording does not
        // break the lookup.
        find(crop.getWindow().getDecorView(), crop.getString(com.aajachat.R.string.confirm)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The destination path comes back under the extra key "crop_dest_image_path", which is
        // what a caller reads from the result.
        assertEquals(dest.getPath(), shadowOf(crop).getResultIntent().getStringExtra("crop_dest_image_path"));
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds reads only the header, so outWidth and outHeight show
        // the saved file's size without loading pixels; a missing file would leave them at -1 and
        // fail.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(dest.getPath(), o);
        assertEquals(120, o.outWidth);
        assertEquals(120, o.outHeight);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wholeImageCropKeepsShowingThePicture() throws Exception {
        File source = dir.newFile("square.png");
        // A solid red source makes every pixel of the picture red, so the centre sample does not
        // depend on where the crop frame sits.
        BufferedImage red = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D paint = red.createGraphics();
        paint.setColor(java.awt.Color.RED);
        paint.fillRect(0, 0, 400, 400);
        ImageIO.write(red, "png", source);
        File dest = new File(dir.getRoot(), "out/avatar.jpg");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openRectangleCrop(caller, 7, source.getPath(), dest.getPath(), 120, 1);
        RectangleCropActivity crop = Robolectric.buildActivity(RectangleCropActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        find(crop.getWindow().getDecorView(), crop.getString(com.aajachat.R.string.confirm)).performClick();
        // No looper drain follows the click, so the result code must already be set when
        // performClick returns.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // the page goes on drawing the picture until it is gone
        CropFrameView frame = find(crop.getWindow().getDecorView(), CropFrameView.class);
        // The frame is drawn into an offscreen bitmap of its own size; Color.RED carries full
        // alpha, so any blend with a background or an empty frame fails the equality.
        Bitmap shown = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
    }
}
