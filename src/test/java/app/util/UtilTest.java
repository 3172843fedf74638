/*
 * Tests the app.util helpers. JsonUtil reads codes, errors and numbers and parses lists, falling
 * back to empty or null values on input of the wrong shape. ImageUtil decodes files, turns them by
 * their EXIF orientation, scales large photos down and downloads images from the stub server.
 * TextDrawable sizes itself from its text unless it follows a path. Native graphics mode gives
 * real bitmaps, so decoded widths and heights are the real ones.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.media.ExifInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import app.goods.model.CategoryBrief;
import shop.zhongsheng.stub.HostMapping;
import shop.zhongsheng.stub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilTest {

    @BeforeClass
    public static void server() throws Exception {
        // The download test fetches an image through the stub server installed here.
        HostMapping.install(ShopServer.start());
    }

    @Test
    public void jsonUtilReadsFieldsAndFallsBackOnBadText() {
        String answer = "{\"code\":\"1\",\"datas\":{\"error\":\"请登录\"},\"page\":3,\"more\":true}";
        // A code of "1" counts as success.
        assertTrue(JsonUtil.isSuccess(JsonUtil.getCode(answer)));
        // A JSON array has no code field, so the result is not a success and nothing throws.
        assertFalse(JsonUtil.isSuccess(JsonUtil.getCode("[1]")));
        assertEquals("请登录", JsonUtil.getError(JsonUtil.getDatas(answer)));
        // A missing error field gives an empty string, not null.
        assertEquals("", JsonUtil.getError("{\"list\":[]}"));
        assertEquals(3, JsonUtil.getInt(answer, "page"));
        // A field that holds an object rather than a number reads as 0.
        assertEquals(0, JsonUtil.getInt(answer, "datas"));

        // The JSON field sort_id is mapped onto the model's sortId field.
        assertEquals("12", JsonUtil.parseList("[{\"sort_id\":\"11\"},{\"sort_id\":\"12\"}]", CategoryBrief.class).get(1).sortId);
        // parseList returns null for an object where an array is expected, while parseStringList
        // below returns an empty list for the same input.
        assertNull(JsonUtil.parseList("{}", CategoryBrief.class));
        assertEquals("[a, b]", JsonUtil.parseStringList("[\"a\",\"b\"]").toString());
        assertTrue(JsonUtil.parseStringList("{}").isEmpty());
        // A single object becomes a list of one map per field, with the field name under "key" and
        // its value under "value".
        assertEquals("[{value=连衣裙, key=name}]", JsonUtil.parseMapList("{\"name\":\"连衣裙\"}").toString());
        assertTrue(JsonUtil.parseMapList("[]").isEmpty());
    }

    @Test
    public void imageUtilDecodesTurnsByExifAndDownloads() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // A file that does not exist decodes to null in both methods.
        assertNull(ImageUtil.decodeFile(new File(dir, "none.jpg").getPath()));
        assertNull(ImageUtil.decodeRotated(new File(dir, "none.jpg").getPath()));

        File photo = new File(dir, "photo.jpg");
        // ImageIO writes a real 40x20 JPEG that has no EXIF orientation.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // With no orientation tag the decoded width stays 40.
        assertEquals(40, ImageUtil.decodeRotated(photo.getPath()).getWidth());
        ExifInterface exif = new ExifInterface(photo.getPath());
        // ORIENTATION_ROTATE_90 makes decodeRotated turn the bitmap, so the 40x20 photo comes back
        // 20 wide and 40 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = ImageUtil.decodeRotated(photo.getPath());
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());

        // A large photo is decoded at a quarter of its size.
        File large = new File(dir, "large.jpg");
        ImageIO.write(new BufferedImage(1920, 3200, BufferedImage.TYPE_INT_RGB), "jpg", large);
        assertEquals(480, ImageUtil.decodeRotated(large.getPath()).getWidth());

        // The image served by the stub server decodes to a bitmap 16 pixels wide.
        assertEquals(16, ImageUtil.downloadBitmap("https://www.store.example/img/g1001.png").getWidth());
        // Text that is not a URL gives null rather than an exception.
        assertNull(ImageUtil.downloadBitmap("not a url"));
    }

    @Test
    public void textDrawableMeasuresItsTextUnlessItFollowsAPath() {
        // At the small font scale the theme's 14sp text is the paint's own 12 px; it still draws
        // before any text is set.
        RuntimeEnvironment.setFontScale(0.85f);
        TextDrawable drawable = new TextDrawable(RuntimeEnvironment.getApplication());
        drawable.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        drawable.setText("首页");
        assertTrue(drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0);
        drawable.setText(null);
        // Setting null text is stored as an empty text.
        assertEquals("", drawable.getText().toString());
        drawable.setText("首页");
        drawable.setPath(new Path());
        // Once a path is set, the drawable reports no intrinsic width (-1), because its text no
        // longer sets its size.
        assertEquals(-1, drawable.getIntrinsicWidth());
        drawable.setBounds(0, 0, 30, 10);
        // With a path, the intrinsic width follows the bounds, so bounds 30 wide give 30.
        assertEquals(30, drawable.getIntrinsicWidth());
    }
}
