/*
 * Drives the photo-log screen: it subscribes to the three click streams and to take-photo events
 * on the RxBus, keeps the latest front and back bitmaps, and tells the view to enable start once
 * both exist. On start it writes each bitmap as a JPEG. Then, on an io thread, it compresses or
 * copies the JPEG into the logs folder, encrypts that copy and deletes the intermediate files.
 * Every subscription's Disposable is passed to addDisposable.
 */
package cn.brivedex.skillappraisaltest.examphotologs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.brivedex.skillappraisaltest.AppConstant;
import cn.brivedex.skillappraisaltest.utils.AESCoder;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.orhanobut.logger.Logger;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import me.devlu.and.baselibrary.BasePresenterImpl;
import me.devlu.and.baselibrary.rxeventbus.RxBus;

public class TakePhotoLogsPresenter extends BasePresenterImpl<TakePhotoLogsContract.View> implements TakePhotoLogsContract.Presenter {

    /**
     * Used as the context when building a Compressor.
     */
    private final Activity activity;
    /**
     * Latest front and back bitmaps from take-photo events, null until each first arrives;
     * savePhotoLog reads both.
     */
    private Bitmap frontCapturedBitmap;
    private Bitmap backCapturedBitmap;

    public TakePhotoLogsPresenter(TakePhotoLogsContract.View view, Activity activity) {
        super(view);

        this.activity = activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindViewOb(Observable<Object> startClickOb, Observable<Object> frontClickOb, Observable<Object> backClickOb) {

        // Start saves first and then leaves the page: savePhotoLog returns once both JPEGs are
        // written, while compression and encryption keep running on the io thread.
        startClickOb.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                savePhotoLog();
                view.gotoExamPage();
            }
        });

        frontClickOb.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                view.takeFrontPhoto();
            }
        });

        backClickOb.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addDisposable(disposable);
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                view.takeBackPhoto();
            }
        });



        // Take-photo events carry a map. On success the map holds "bitmap" and "isFront".
        // Otherwise the map must hold "error".
        RxBus.get().toObservable(AppConstant.RX_BUS_TAKE_PHOTO, HashMap.class)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .subscribe(new Consumer<HashMap>() {
                    @Override
                    public void accept(HashMap hashMap) throws Exception {

                        // If either value is null, the event goes to the error branch instead of
                        // being shown.
                        Bitmap bitmap = (Bitmap) hashMap.get("bitmap");
                        Boolean isFront = (Boolean) hashMap.get("isFront");

                        if(bitmap != null && isFront != null){
                            //拍照成功
                            view.displayPhoto(isFront,bitmap);
                            photoCaptured(isFront,bitmap);
                        }else {
                            view.showError(hashMap.get("error").toString());
                        }
                    }
                });

    }
    @SuppressLint("CheckResult")
    private void savePhotoLog() {
        // Fixed values placed at the front of every log file name.
        String sfhstr = "001";
        String btnum = "001";
        // The timestamp has millisecond precision, so two saves in the same second still get
        // distinct base names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS").format(new Date());
        String fileName = String.format("%s/logfiles/%s_%s_%s", AppConstant.C_APP_FOLDER, sfhstr, btnum, timeStamp);
        // The base path lies under external storage and has no extension yet; encryptFile appends
        // F.jpg or B.jpg, e.g. a base ending in 001_001_<timestamp> gives
        // 001_001_<timestamp>F.jpg.
        File baseFile = new File(Environment.getExternalStorageDirectory(), fileName);

        // The parent directory must exist before the JPEGs are written into it.
        FileUtils.createOrExistsDir(FileUtils.getDirName(baseFile));

        //前照存起来先
        encryptFile(baseFile,frontCapturedBitmap,true);
        //后照存起来先
        encryptFile(baseFile,backCapturedBitmap,false);



    }

    @SuppressLint("CheckResult")
    private void encryptFile(File baseFile,Bitmap bitmap,boolean isFront) {

        File file = new File(baseFile.getAbsolutePath() +(isFront?"F":"B")+ ".jpg");
        // The JPEG is encoded and written synchronously on the calling thread; only the steps from
        // the Observable onward run on the io scheduler.
        byte[] imageBytes = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.JPEG);
        boolean isOk = FileIOUtils.writeFileFromBytesByStream(file, imageBytes);

        // On a failed write nothing is compressed or encrypted for this side; the other side is
        // still handled by its own call.
        if(!isOk){
            Logger.wtf("拍照写入失败？？？？");
            return;
        }

        String compressDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+AppConstant.C_LOGS_FOLDER;
        Observable<File> fileOb = null;
        // 大于 2MB 的照片先压缩，否则直接复制到压缩目录
        if(FileUtils.getFileLength(file) > 2*1024*1024){
            // Quality 100 keeps full JPEG quality, and the output goes to the logs folder.
            Compressor compressor = new Compressor(activity).setQuality(100).setDestinationDirectoryPath(compressDir);

            fileOb = compressor.compressToFileAsFlowable(file).toObservable();
        }else {
            // The copy keeps the file name, so the result is compressDir/<name>.
            fileOb = Observable.just(file).map(new Function<File, File>() {
                @Override
                public File apply(File file) throws Exception {

                    File compressedFile = new File(compressDir+"/"+file.getName());

                    FileUtils.copyFile(file,compressedFile);
                    return compressedFile;
                }
            });
        }

        fileOb.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File cfile) throws Exception {

                        // Encrypts the file's bytes with the default AES key and writes them
                        // beside it with "e" appended, e.g. 001_001_<timestamp>F.jpg becomes
                        // 001_001_<timestamp>F.jpge.
                        byte[] encrypt = AESCoder.encrypt(cfile, AESCoder.getDefaultKey());
                        File eFile = new File(cfile.getAbsolutePath()+"e");
                        if (!FileIOUtils.writeFileFromBytesByStream(eFile,encrypt)) {
                            throw new IOException("加密文件写入失败：" + eFile.getAbsolutePath());
                        }
                        return eFile;
                    }
                })
                .subscribeOn(Schedulers.io())
                // The plain and compressed copies are deleted only once the encrypted file is
                // written; after a failure they stay.
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Rebuilt from the original file's name, matching the path the copy branch
                        // writes.
                        File compressedFile = new File(compressDir+"/"+file.getName());
                        Logger.d("删除源文件：%s,%b",file.getAbsolutePath(),file.delete());
                        Logger.d("删除压缩文件：%s,%b",compressedFile.getAbsolutePath(),compressedFile.delete());
                    }
                })
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        Logger.d("最终文件：%s",file.getAbsolutePath());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any compression, copy or encryption error ends here and is only logged;
                        // the save is not retried.
                        Logger.e(throwable,"wtf");
                    }
                });


    }

    /**
     * Each side keeps only its latest bitmap, so a retake replaces the earlier one.
     */
    private void photoCaptured(boolean isFront, Bitmap bitmap) {

        if(isFront){
            frontCapturedBitmap = bitmap;
        }else {
            backCapturedBitmap = bitmap;
        }


        // Start is enabled once both are present; nothing here disables it again.
        if(frontCapturedBitmap != null && backCapturedBitmap != null){
            view.enableStartBtn();
        }

    }
}
