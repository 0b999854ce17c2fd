/*
 * Covers photo logs in native graphics mode, so bitmaps are really encoded and decoded. Some tests
 * take front and back photos, with device.photo as the camera's answer, then decrypt the stored
 * files with AESCoder's default key to compare sizes and pixels. Others write encrypted logs
 * directly with writeLogs and then open the browser, the viewer or the clear action.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.AppTestBase;
import cn.brivedex.skillappraisaltest.R;
import cn.brivedex.skillappraisaltest.entities.HomeAction;
import cn.brivedex.skillappraisaltest.utils.AESCoder;
import cn.brivedex.skillappraisaltest.web.SATWebActivity;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Photo logs: taken through the camera app, stored encrypted, browsed and viewed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoLogsTest extends AppTestBase {
    /**
     * The folder the test seeds and reads back. Its parent is scanned for leftover plain .jpg
     * files.
     */
    private final File logs = new File(Environment.getExternalStorageDirectory(), AppConstant.C_LOGS_FOLDER);

    /**
     * Requires the start button to stay disabled until both images are set. Each wait also checks
     * that the screen is back on top, so the camera round trip has finished.
     */
    private TakePhotoLogsActivity takeBothPhotos(TakePhotoLogsActivity screen) {
        assertFalse(screen.btnStart.isEnabled());
        screen.btnFront.performClick();
        device.until(() -> device.top() == screen && screen.ivFront.getDrawable() != null);
        screen.btnBack.performClick();
        device.until(() -> device.top() == screen && screen.ivBack.getDrawable() != null);
        assertTrue(screen.btnStart.isEnabled());
        return screen;
    }

    private TakePhotoLogsActivity openWithoutExtras() {
        startUnregistered();
        return (TakePhotoLogsActivity) device.launch(new Intent(RuntimeEnvironment.getApplication(), TakePhotoLogsActivity.class));
    }

    /** Waits for exactly the two encrypted photo logs and gives them decrypted. */
    private Bitmap[] storedPhotos() throws Exception {
        // Polls until the folder holds two .jpge files and no .jpg remains in its parent, so plain
        // copies must be gone once encryption is done.
        device.until(() -> {
            File[] stored = logs.listFiles();
            File[] plain = logs.getParentFile().listFiles((dir, name) -> name.endsWith(".jpg"));
            return stored != null && stored.length == 2 && plain != null && plain.length == 0
                    && stored[0].getName().endsWith(".jpge") && stored[1].getName().endsWith(".jpge");
        });
        Bitmap[] photos = new Bitmap[2];
        File[] stored = logs.listFiles();
        for (int i = 0; i < 2; i++) {
            byte[] plain = AESCoder.decrypt(Files.readAllBytes(stored[i].toPath()), AESCoder.getDefaultKey());
            photos[i] = BitmapFactory.decodeByteArray(plain, 0, plain.length);
        }
        return photos;
    }

    private void writeLogs(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // %02d fills the last two digits with the index; for example, i = 3 gives 03, so each
            // file gets a distinct name. Appending e to the path gives the .jpge name the browser
            // shows.
            File plain = new File(logs, String.format("001_001_20261217_0900%02d.000F.jpg", i));
            FileIOUtils.writeFileFromBytesByStream(plain, ConvertUtils.bitmap2Bytes(device.photo, Bitmap.CompressFormat.JPEG));
            FileIOUtils.writeFileFromBytesByStream(new File(plain.getPath() + "e"), AESCoder.encrypt(plain, AESCoder.getDefaultKey()));
            assertTrue(plain.delete());
        }
    }

    private ExamPhotoLogsActivity openBrowser() {
        startUnregistered();
        return (ExamPhotoLogsActivity) device.launch(new Intent(RuntimeEnvironment.getApplication(), ExamPhotoLogsActivity.class));
    }

    @Test
    public void photosTakenBeforeTheExamAreStoredEncryptedAndTheExamOpens() throws Exception {
        home().findViewById(R.id.exam_center).performClick();
        TakePhotoLogsActivity screen = takeBothPhotos(device.until(TakePhotoLogsActivity.class));
        screen.btnStart.performClick();
        SATWebActivity exam = device.until(SATWebActivity.class);
        assertTrue(exam.getIntent().getBooleanExtra("exam", false));
        // The exam opens in exam mode, with the exam center URL taken from the stored home
        // configuration.
        assertEquals(Hawk.<HomeAction>get("HomeAction").getExamCenterUrl(), exam.getIntent().getStringExtra("url"));
        for (Bitmap photo : storedPhotos()) {
            assertEquals(device.photo.getWidth(), photo.getWidth());
            // JPEG is lossy, so the blue channel at one pixel is compared with a tolerance of 3
            // instead of exact equality.
            assertEquals(Color.blue(device.photo.getPixel(5, 5)), Color.blue(photo.getPixel(5, 5)), 3);
        }
    }

    @Test
    public void aCancelledCaptureShowsTheError() {
        TakePhotoLogsActivity screen = openWithoutExtras();
        // With no photo set, the capture comes back empty. The screen must show the cancelled
        // toast, leave the image unset and keep start disabled.
        device.photo = null;
        screen.btnFront.performClick();
        assertToast("拍照已取消");
        assertNull(screen.ivFront.getDrawable());
        assertFalse(screen.btnStart.isEnabled());
    }

    @Test
    public void aPhotoOverTwoMegabytesIsCompressedBeforeEncryption() throws Exception {
        // Random opaque noise over 2000 by 2000 pixels compresses poorly, which pushes the photo
        // past the two megabyte threshold. The fixed seed gives the same noise on every run.
        int[] noise = new int[2000 * 2000];
        Random random = new Random(7);
        for (int i = 0; i < noise.length; i++) noise[i] = 0xFF000000 | random.nextInt(0x1000000);
        device.photo = Bitmap.createBitmap(noise, 2000, 2000, Bitmap.Config.ARGB_8888);
        takeBothPhotos(openWithoutExtras()).btnStart.performClick();
        for (Bitmap photo : storedPhotos()) {
            // Compression here must shrink the dimensions, not only the quality, so each stored
            // width is below 2000.
            assertTrue(photo.getWidth() < 2000);
        }
    }

    @Test
    public void startWithoutTheUrlShowsTheToastAndStays() {
        TakePhotoLogsActivity screen = takeBothPhotos(openWithoutExtras());
        screen.btnStart.performClick();
        // Opened without extras, the screen has no url. Start shows a toast, and the short run
        // gives any navigation time to happen before checking that the screen is still on top.
        assertToast("缺少extra，url参数");
        device.run(300);
        assertTrue(device.top() == screen);
    }

    @Test
    public void theBrowserShowsDecryptedPhotosPageByPageAndOpensTheViewer() throws Exception {
        writeLogs(8);
        ExamPhotoLogsActivity browser = openBrowser();
        RecyclerView list = browser.rvList;
        // Scrolling to the end on each poll lets paging load more items until all eight are in the
        // adapter.
        device.until(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 8;
        });
        list.scrollToPosition(0);
        // Cells load their images asynchronously, so the wait is for position 2 to hold a
        // BitmapDrawable rather than no drawable or some other kind.
        device.until(() -> {
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(2);
            return cell != null && ((ImageView) cell.itemView.findViewById(R.id.iv_photo_log)).getDrawable() instanceof BitmapDrawable;
        });
        RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(2);
        Bitmap shown = ((BitmapDrawable) ((ImageView) cell.itemView.findViewById(R.id.iv_photo_log)).getDrawable()).getBitmap();
        assertEquals(device.photo.getWidth(), shown.getWidth());
        String name = ((TextView) cell.itemView.findViewById(R.id.tv_name)).getText().toString();
        assertTrue(name, name.matches("001_001_20261217_0900\\d\\d\\.000F\\.jpge"));

        cell.itemView.performClick();
        PhotoLogViewerActivity viewer = device.until(PhotoLogViewerActivity.class);
        assertEquals(2, viewer.bigImgVp.getCurrentItem());
        assertEquals(8, viewer.bigImgVp.getAdapter().getCount());
    }

    @Test
    public void noLogsShowTheEmptyViewAndTheClearItemRefuses() {
        ExamPhotoLogsActivity browser = openBrowser();
        assertToast("暂无数据");
        device.until(() -> browser.rvList.getChildCount() == 1);
        assertEquals("暂无数据", ((TextView) browser.rvList.getChildAt(0)).getText().toString());
        shadowOf(browser).clickMenuItem(R.id.action_clear);
        assertToast("没有权限，无法清除");
    }

    @Test
    public void clearLogsEmptiesTheFolderOrReportsTheError() throws Exception {
        writeLogs(2);
        ExamPhotoLogsActivity browser = openBrowser();
        // Calls clearLogs on the presenter directly, bypassing the menu item.
        browser.initPresenter().clearLogs();
        assertToast("删除成功");
        assertArrayEquals(new File[0], logs.listFiles());

        // Replacing the folder with a plain file of the same name makes the next clear fail, which
        // must produce the failure toast.
        assertTrue(logs.delete());
        assertTrue(logs.createNewFile());
        browser.initPresenter().clearLogs();
        assertToast("删除失败");
    }
}
